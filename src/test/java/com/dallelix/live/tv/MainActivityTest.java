/*
 * Runs MainActivity under the television qualifier against BackendServer data set set1. setUp
 * gives every source a 600000 ms duration, makes two URLs throw IOException when set as a data
 * source, and starts the activity, waiting until playerView plays. Tests press keys through the
 * activity's key handlers and read its public fields, waiting with waitFor, which sleeps in real
 * time and advances the main looper so downloads and backend requests can finish. The restart
 * tests destroy the controller and call start again, and the second activity reads the prefs and
 * getDir files the first one wrote.
 */
package com.dallelix.live.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dallelix.live.tv.domain.VideoEntity;
import com.dallelix.live.tv.domain.VideoType;
import com.dallelix.stub.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/**
 * The old main screen, started directly, against the backend stand-in's older channel list
 * (stubs/data/set1/SafeTools/channelJson2.json): CCTV-1 (2 sources), the carousel 轮播 (item type 4, one
 * clip), CCTV-5, 湖南卫视 (2 sources) and the picture channel 风景; the pushed items are a clip ad and a popup ad
 * (also the carousel's picture), their files downloaded from the stand-in.
 * The first source of 湖南卫视 and the only one of CCTV-5 fail to open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        BackendServer.start("set1");
        // The provider answers for every URL; the IOException entries added next make only those
        // two URLs throw, which the activity treats as failed sources.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        for (String url : new String[]{"http://hls-a.example/live/hunan.m3u8", "http://hls-a.example/live/cctv5.m3u8"}) {
            ShadowMediaPlayer.addException(DataSource.toDataSource(url), new IOException("unreachable"));
        }
        // Every test therefore begins with the first channel's first source playing.
        start();
    }

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Blocks until playback has started, so the first source has been opened before the test
        // proceeds.
        waitFor(() -> activity.playerView.isPlaying());
    }

    /**
     * Polls for up to 30 s of wall time, each round parking 20 ms in real time and then moving the
     * main looper 20 ms of simulated time.
     */
    private void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            LockSupport.parkNanos(20_000_000L);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    /**
     * The channel list holds plain objects, hence the cast; the index is the activity's current
     * position.
     */
    private VideoEntity current() {
        return (VideoEntity) activity.channels.get(activity.channelIndex);
    }

    private void key(int keyCode) {
        activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Test
    public void showsGroupsAndChannelsAndPlaysTheFirstSource() {
        // Three groups, with the favourites group at index 0 and the first list group at index 1,
        // as the favourite test relies on.
        assertEquals(3, activity.groupAdapter.getCount());
        assertEquals("央视", ((VideoType) activity.groups.get(1)).getTypeName());
        assertEquals("CCTV-1", current().getVideoName());
        assertEquals("http://hls-a.example/live/cctv1.m3u8", activity.currentUrl);
        // The title text starts with a space before the channel name.
        assertEquals(" CCTV-1", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());

        // CENTER opens the group panel, which lists the current group's three channels.
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.VISIBLE, activity.groupPanel.getVisibility());
        assertEquals(3, activity.channelListView.getAdapter().getCount());
        // the panel hides 7 s after the last key, the info overlay 5 s after the source started
        waitFor(() -> activity.groupPanel.getVisibility() == View.GONE && activity.infoLayout.getVisibility() == View.GONE);
    }

    @Test
    public void aPictureChannelShowsItsPicture() {
        // the item update downloads the channel's icon as its picture
        waitFor(() -> new File(activity.getDir("pic", 0), "200").isFile());
        // Digits 2, 0, 0 select channel 200, the same number the awaited picture file is named
        // after.
        key(KeyEvent.KEYCODE_2);
        key(KeyEvent.KEYCODE_0);
        key(KeyEvent.KEYCODE_0);
        waitFor(() -> "风景".equals(current().getVideoName()) && activity.pictureImage.getVisibility() == View.VISIBLE);
        // A picture channel shows its image and does not start the player.
        assertFalse(activity.playerView.isPlaying());
    }

    @Test
    public void keysChangeTheChannelAndTheSource() {
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        // 湖南卫视's first source fails to open, so the second one plays
        waitFor(() -> "http://hls-a.example/live/hunan2.m3u8".equals(activity.currentUrl) && activity.playerView.isPlaying());
        assertEquals("湖南卫视", current().getVideoName());

        // A single digit selects channel 1.
        key(KeyEvent.KEYCODE_1);
        waitFor(() -> "CCTV-1".equals(current().getVideoName()) && activity.playerView.isPlaying());
        // Source changes with RIGHT and LEFT update currentUrl synchronously, so no wait is needed
        // before these assertions.
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("http://hls-a.example/live/cctv1hd.m3u8", activity.currentUrl);
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("http://hls-a.example/live/cctv1.m3u8", activity.currentUrl);
    }

    @Test
    public void aChannelWhoseLastSourceFailsSwitchesToTheNextChannel() {
        // Channel 5's only source throws when opened, so after showing that channel the activity
        // moves on to the next one.
        key(KeyEvent.KEYCODE_5);
        waitFor(() -> "CCTV-5".equals(current().getVideoName()));
        waitFor(() -> "湖南卫视".equals(current().getVideoName()));
    }

    @Test
    public void theSettingsDialogTogglesTheFavourite() {
        // MENU opens settingsDialog; the radio_ratio view acts as the favourite toggle.
        key(KeyEvent.KEYCODE_MENU);
        View favourite = activity.settingsDialog.findViewById(R.id.radio_ratio);
        favourite.performClick();
        VideoType favourites = (VideoType) activity.groups.get(0);
        // The first click puts the current channel, id c1, first in the favourites group, stores
        // it in recordStore and relabels the row with the remove text; the second click undoes
        // both.
        assertEquals("c1", favourites.getVideos().get(0).getVideoId());
        assertTrue(activity.recordStore.isFav("c1"));
        assertEquals(activity.getString(R.string.main_fav_remove), ((TextView) favourite).getText().toString());

        favourite.performClick();
        assertTrue(((VideoType) activity.groups.get(0)).getVideos().isEmpty());
        assertFalse(activity.recordStore.isFav("c1"));
    }

    @Test
    public void thePopupAdShowsOnTheFirstStartAndOpensItsPicture() {
        // onCreate read the items before the first update saved them; the update's end loads the popup ad
        File picture = new File(activity.getDir("image", 0), "900");
        // The test waits for both the ad image to be visible and its file "900" to exist under
        // getDir("image").
        waitFor(() -> activity.adImage.getVisibility() == View.VISIBLE && picture.isFile());
        // RIGHT on the popup ad starts an activity whose "type" extra is "12" and hides the ad.
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("12", shadowOf(activity.getApplication()).getNextStartedActivity().getStringExtra("type"));
        assertEquals(View.GONE, activity.adImage.getVisibility());
    }

    @Test
    public void aCarouselPlaysAPushedAdBetweenItsClips() {
        String clip = "http://hls-a.example/vod/clip1.mp4";
        String ad = "http://hls-a.example/files/ad2.mp4";
        // the first start stores the pushed items; the next start queues the ads
        waitFor(() -> activity.prefs.getLastUpdateTime() > 0);
        controller.pause().stop().destroy();
        for (String url : new String[]{clip, ad}) {
            // Registers a 1000 ms duration for the clip and the ad before the second start.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        start();
        // Key 3 selects the carousel channel.
        key(KeyEvent.KEYCODE_3);
        waitFor(() -> "轮播".equals(current().getVideoName()) && clip.equals(activity.currentUrl) && activity.playerView.isPlaying());
        // when the clip ends the ad plays, then the clip again
        waitFor(() -> ad.equals(activity.currentUrl) && activity.playerView.isPlaying());
        waitFor(() -> clip.equals(activity.currentUrl) && activity.playerView.isPlaying());
        // then the pushed picture for its 60 s countdown, then the clip again
        waitFor(() -> activity.posterImage.getVisibility() == View.VISIBLE);
        // Advances one simulated second at a time for at most 60 steps, stopping as soon as the
        // poster hides; the clip must then be playing again.
        for (int s = 0; s < 60 && activity.posterImage.getVisibility() == View.VISIBLE; s++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
        assertEquals(View.GONE, activity.posterImage.getVisibility());
        assertTrue(clip.equals(activity.currentUrl) && activity.playerView.isPlaying());
    }

    @Test
    public void everySettingsRowShowsItsFocus() {
        key(KeyEvent.KEYCODE_MENU);
        // Checks the settings dialog's rows first, then the menu view that radio_scale opens.
        assertFocusShows(activity.settingsDialog.getWindow().getDecorView());
        activity.settingsDialog.findViewById(R.id.radio_scale).performClick();
        assertFocusShows(activity.menuView);
    }

    /**
     * Focuses each focusable row, takes its background's current drawable, then focuses the next
     * row and requires a different drawable. The modulo wraps the last row to the first: with
     * three rows, row 2 is compared after focusing row 0. With a single row the same row keeps
     * focus and the assertion fails.
     */
    private void assertFocusShows(View dialog) {
        List<View> rows = dialog.getFocusables(View.FOCUS_DOWN);
        for (int i = 0; i < rows.size(); i++) {
            View row = rows.get(i);
            row.requestFocus();
            Drawable focused = row.getBackground().getCurrent();
            rows.get((i + 1) % rows.size()).requestFocus();
            assertTrue(row + " looks the same with and without focus", focused != row.getBackground().getCurrent());
        }
    }

    @Test
    public void thePreferencesAreKeptAfterARestart() {
        // Changes scale, decode and the d-pad row, then destroys the activity; the second activity
        // must restore layoutMode 3, dpadReversed false and the matching labels from storage.
        activity.showMenuDialog();
        activity.menuView.findViewById(R.id.scale_bt).performClick();
        activity.menuView.findViewById(R.id.decode_bt).performClick();
        // The d-pad row is changed through dialogKeyListener with a RIGHT key-down, not with a
        // click.
        activity.dialogKeyListener.onKey(activity.menuView.findViewById(R.id.dpad_row), KeyEvent.KEYCODE_DPAD_RIGHT,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        controller.pause().stop().destroy();

        start();
        activity.showMenuDialog();
        assertEquals(3, activity.layoutMode);
        assertFalse(activity.dpadReversed);
        assertEquals(activity.getString(R.string.main_layout_full),
                ((TextView) activity.menuView.findViewById(R.id.text_scale1)).getText().toString());
        assertEquals(activity.getString(R.string.main_decode_hard),
                ((TextView) activity.menuView.findViewById(R.id.text_decode)).getText().toString());
    }
}
