/*
 * Starts GoodsPlayerActivity with each kind of extra it accepts: a whole Item under goods, a
 * goodsId looked up in ItemDBManager, or a videoUrl string of image name, @# and video URL. setUp
 * makes every media source report a 60000 ms duration and writes a 4x4 PNG named goods1.png into
 * the app's pic directory, so the cover can be decoded. waitPlaying pumps the main looper in 10 ms
 * steps until the video view plays, failing after 10 s or once the activity finishes. menu opens
 * the menu dialog with the menu key and clicks one entry.
 */
package com.dallelix.live.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import com.dallelix.live.tv.db.ItemDBManager;
import com.dallelix.live.tv.domain.Item;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;

/** The goods video screen started directly with each kind of extra. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // covers are decoded as on a device
public class GoodsPlayerActivityTest {
    /**
     * Used both as the Item's video URL and after @# in the videoUrl extra.
     */
    private static final String VIDEO = "http://channels.example:8088/files/goods1.mp4";

    @Before
    public void setUp() throws Exception {
        // MediaInfo takes the duration and then the preparation delay, both in ms; the duration
        // comes back as totalDuration.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 500));
        // The file name matches the item's imgName and the part before @# in videoUrl, which is
        // how each start finds a cover.
        File pic = new File(RuntimeEnvironment.getApplication().getDir("pic", 0), "goods1.png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static Item goods(String id) {
        Item item = new Item();
        item.setSeatInfoId(id);
        item.setKeyword("801");
        item.setName("好物");
        item.setType("8");
        item.setImgName("goods1.png");
        item.setVideoUrl(VIDEO);
        item.setLinkUrl("http://shop.example/goods/" + id);
        return item;
    }

    /**
     * setup() takes the activity through create, start and resume before it is returned.
     */
    private static GoodsPlayerActivity start(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsPlayerActivity.class).putExtras(extras);
        ActivityController<GoodsPlayerActivity> controller = Robolectric.buildActivity(GoodsPlayerActivity.class, intent);
        return controller.setup().get();
    }

    private static void waitPlaying(GoodsPlayerActivity activity) {
        long end = System.currentTimeMillis() + 10000;
        // The deadline uses wall time because the loop also moves looper time; the loop stops
        // early with a failure if the activity finishes instead of playing.
        while (!activity.videoView.isPlaying()) {
            assertTrue("not playing", System.currentTimeMillis() < end && !activity.isFinishing());
            SystemClock.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private static void menu(GoodsPlayerActivity activity, int entry) {
        // onKeyDown is called directly; the menu dialog must be showing, and each entry's click
        // must dismiss it.
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        Dialog dialog = activity.menuDialog;
        assertTrue(dialog.isShowing());
        dialog.findViewById(entry).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void goodsExtraShowsCoverThenPlaysAndMenuActs() {
        GoodsPlayerActivity activity = start(new Intent().putExtra("goods", goods("g1")).putExtra("from", "橱窗"));
        // While loading, the cover and progress layout are visible; once playing, the cover is
        // gone and totalDuration equals the 60000 from setUp.
        assertEquals(View.VISIBLE, activity.coverImage.getVisibility()); // the cover while loading
        assertNotNull(activity.coverImage.getDrawable());
        assertEquals(View.VISIBLE, activity.progressLayout.getVisibility());
        waitPlaying(activity);
        assertEquals(View.GONE, activity.coverImage.getVisibility());
        assertEquals(60000, activity.totalDuration);

        // showCase pauses and shows the cover, playGoods resumes and hides it, pickGoods starts an
        // activity whose data is the item's link URL, and backGoods finishes.
        menu(activity, R.id.showCase);
        assertFalse(activity.videoView.isPlaying());
        assertEquals(View.VISIBLE, activity.coverImage.getVisibility());
        menu(activity, R.id.playGoods);
        assertTrue(activity.videoView.isPlaying());
        assertEquals(View.GONE, activity.coverImage.getVisibility());
        menu(activity, R.id.pickGoods);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://shop.example/goods/g1", page.getDataString());
        menu(activity, R.id.backGoods);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void goodsIdIsLookedUpAndUnknownOneExits() {
        // Stores g2 through updateItemBykeyWord so the goodsId start finds it; the unknown id then
        // finishes the screen with the load-failed toast.
        new ItemDBManager(RuntimeEnvironment.getApplication()).updateItemBykeyWord(Collections.singletonList(goods("g2")));
        GoodsPlayerActivity activity = start(new Intent().putExtra("goodsId", "g2"));
        waitPlaying(activity);
        assertEquals("好物", activity.goods.getName());

        GoodsPlayerActivity missing = start(new Intent().putExtra("goodsId", "nope"));
        // A wall-time loop of sleeps and idles, since the failure is reported asynchronously.
        long end = System.currentTimeMillis() + 10000;
        while (!missing.isFinishing() && System.currentTimeMillis() < end) {
            SystemClock.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(missing.isFinishing());
        assertEquals(activity.getString(R.string.toast_tips_load_video_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoUrlExtraPlaysAndSecondBackLeavesWithWatchTime() {
        // The part before @# names the cover file, so a cover shows before playback. The first
        // back shows the info_exit toast and keeps the screen; the second finishes it.
        GoodsPlayerActivity activity = start(new Intent().putExtra("videoUrl", "goods1.png@#" + VIDEO));
        assertNotNull(activity.coverImage.getDrawable());
        waitPlaying(activity);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.info_exit), ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // onDestroy is called directly, and the event at index before is the one it adds:
        // showSingleGoods, with goodsType video for a videoUrl start and a non-negative watch time
        // as its third element.
        int before = MobclickAgent.valueEvents.size();
        activity.onDestroy();
        Object[] event = MobclickAgent.valueEvents.get(before);
        assertEquals("showSingleGoods", event[0]);
        assertEquals("video", ((Map<?, ?>) event[1]).get("goodsType"));
        assertTrue((Integer) event[2] >= 0);
    }
}
