/*
 * Tests the programme guide ProgramPopup on LiveActivity using a LiveActivityTest instance for
 * setup, start, key presses and the played URL list, under 1920x1080 landscape television mdpi
 * qualifiers. open plays a channel, presses CENTER and RIGHT, and waits for date index 6;
 * awaitProgrammes compares the list with MainParser.getProgramInfo for the guide's current channel
 * and date, leaving out status-2 programmes when the channel has no syurls. row, click and
 * statusIcon select a list position and wait for its view before reading or clicking it. Tests
 * cover navigation, playing a programme, booking and cancelling with AlarmManager and DBManager,
 * reminders and catch-up playback.
 */
package com.dallelix.live.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dallelix.live.source.MainParser;
import com.dallelix.live.tv.data.DBManager;
import com.dallelix.live.tv.data.bean.Categoty;
import com.dallelix.live.tv.data.bean.Channel;
import com.dallelix.live.tv.data.bean.ProgramInfo;
import com.dallelix.live.tv.utils.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The programme guide (OK key) on the live screen, against the backend stand-in's EPG (data set set1). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
public class ProgramPopupTest {
    /**
     * An ordinary instance whose setUp is called by open, not by JUnit; the reminder test, which
     * never calls open, runs without it.
     */
    final LiveActivityTest live = new LiveActivityTest();
    /**
     * Set by open to the popup that the CENTER key opened.
     */
    ProgramPopup guide;

    /** Plays the channel, opens the guide with OK (a TV remote: no touch mode) and RIGHT to its programmes of today. */
    void open(String channelId) throws Exception {
        live.setUp();
        // Leaves touch mode before the activity starts, so the lists keep a selection under key
        // navigation.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        live.start(channelId);
        live.awaitPlaying(LiveActivityTest.live(channelId));
        live.key(KeyEvent.KEYCODE_DPAD_CENTER);
        guide = (ProgramPopup) live.activity.sourcePopup;
        await(() -> guide.channelList.hasFocus());
        guide.getContentView().getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        // Date index 6 is the guide's initial date, the one the first test asserts is selected
        // when the guide opens.
        awaitProgrammes(6);
    }

    /** Waits until the programme list holds the stand-in's programmes of the current channel on date index day. */
    List<ProgramInfo> awaitProgrammes(int day) throws InterruptedException {
        // The expected list comes from MainParser for the current channel's epg id and the date at
        // that index, so it follows whatever channel and date the guide shows.
        String json = new MainParser(live.activity).getProgramInfo(guide.currentChannel.getEpg_id(), guide.dateList.get(day).getDate());
        List<ProgramInfo> expected = JsonUtils.parseList(json, ProgramInfo.class);
        // A null or empty syurls list drops status-2 programmes: ten programmes with three at
        // status 2 make seven expected rows.
        if (guide.currentChannel.getSyurls() == null || guide.currentChannel.getSyurls().isEmpty()) {
            expected.removeIf(p -> p.getPlayStatus() == 2); // no catch-up without catch-up sources
        }
        // Matching the count and the first title keeps a list of the same length from the previous
        // date from passing; then every row's title and status is compared.
        await(() -> guide.programList.getAdapter() != null && guide.programList.getCount() == expected.size()
                && ((ProgramInfo) guide.programList.getItemAtPosition(0)).getPlayTitle().equals(expected.get(0).getPlayTitle()));
        for (int i = 0; i < expected.size(); i++) {
            ProgramInfo shown = (ProgramInfo) guide.programList.getItemAtPosition(i);
            assertEquals(expected.get(i).getPlayTitle(), shown.getPlayTitle());
            assertEquals(expected.get(i).getPlayStatus(), shown.getPlayStatus());
        }
        return expected;
    }

    /** Waits in real time, the main looper moving 1 ms a step so that the guide's 10 s dismiss timer holds. */
    void await(BooleanSupplier condition) throws InterruptedException {
        // At most 2000 rounds of 10 ms real sleep, about 20 s, move the looper only 2000 × 1 ms =
        // 2 s.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 2000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            Thread.sleep(10);
        }
    }

    View row(int position) throws InterruptedException {
        // The selected view updates asynchronously, so the helper waits until it maps back to the
        // requested position and returns that view.
        guide.programList.setSelection(position);
        await(() -> guide.programList.getSelectedView() != null
                && guide.programList.getPositionForView(guide.programList.getSelectedView()) == position);
        return guide.programList.getSelectedView();
    }

    void click(int position) throws InterruptedException {
        // The position is passed as both position and item id.
        guide.programList.performItemClick(row(position), position, position);
    }

    int statusIcon(int position) throws InterruptedException {
        // Returns the resource id the status icon's drawable was created from, for comparison with
        // R.drawable values.
        return shadowOf(((ImageView) row(position).findViewById(R.id.iv_item_date_program_status)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Returns the first row with that status and throws when there is none.
     */
    int indexOfStatus(int status) {
        for (int i = 0; i < guide.programList.getCount(); i++) {
            if (((ProgramInfo) guide.programList.getItemAtPosition(i)).getPlayStatus() == status) {
                return i;
            }
        }
        throw new AssertionError("no programme with status " + status);
    }

    @Test
    public void opensOnPlayingChannelAndFollowsCategoryChannelAndDate() throws Exception {
        open("cctv1");
        assertEquals("央视", ((Categoty) guide.categoryList.getSelectedItem()).getTitle());
        assertEquals("cctv1", ((Channel) guide.channelList.getSelectedItem()).getId());
        assertEquals(6, guide.dateGridHolder.getGridView().getSelectedPosition());
        // On opening, the first status-0 programme is selected and shows the playing icon.
        int onNow = indexOfStatus(0);
        assertEquals(onNow, guide.programList.getSelectedItemPosition());
        assertEquals(R.drawable.ic_live_playing, statusIcon(onNow));

        // At date index 7 every programme has status 1 and shows the booking icon.
        guide.dateGridHolder.getGridView().setSelectedPosition(7);
        for (ProgramInfo p : awaitProgrammes(7)) {
            assertEquals(1, p.getPlayStatus());
        }
        assertEquals(R.drawable.ic_live_yuyue, statusIcon(0));

        guide.channelList.requestFocus(); // LEFT from the dates, then DOWN
        // Position 1 of the category's channel list is the second channel, and the programmes
        // follow it.
        guide.channelList.setSelection(1);
        await(() -> "cctv5".equals(guide.currentChannel.getId()));
        awaitProgrammes(6);

        guide.categoryList.requestFocus();
        // Category 1 fills the channel list with ctype 2 channels.
        guide.categoryList.setSelection(1);
        await(() -> guide.channelList.getCount() > 0 && ((Channel) guide.channelList.getItemAtPosition(0)).getCtype() == 2);
        assertEquals("卫视", ((Categoty) guide.categoryList.getSelectedItem()).getTitle());
    }

    @Test
    public void onNowProgrammePlaysItsChannel() throws Exception {
        open("cctv5");
        guide.channelList.requestFocus();
        guide.channelList.setSelection(0);
        await(() -> "cctv1".equals(guide.currentChannel.getId()));
        awaitProgrammes(6);
        // Clicking a status-0 programme of another channel plays that channel and dismisses the
        // guide.
        click(indexOfStatus(0));
        live.awaitPlaying(LiveActivityTest.live("cctv1"));
        assertFalse(guide.isShowing());
    }

    @Test
    public void bookingStoresAndSetsTheReminderCancelClearsItAndTheReminderSwitchesChannel() throws Exception {
        open("cctv1");
        guide.dateGridHolder.getGridView().setSelectedPosition(7);
        ProgramInfo first = awaitProgrammes(7).get(0);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) live.activity.getSystemService(Context.ALARM_SERVICE));

        // A click on a status-1 programme books it: the icon changes, an appointment with the
        // programme's start time is stored and an alarm is set for that time.
        click(0);
        assertEquals(R.drawable.ic_live_yiyuyue, statusIcon(0));
        assertEquals(first.getPlayStartTm(), DBManager.getInstance().rawQueryAppointments("cctv1").get(0).getStartTime());
        assertEquals(first.getPlayStartTm(), alarms.peekNextScheduledAlarm().triggerAtTime);

        // A second click cancels: the icon reverts, the stored appointments are gone and no alarm
        // is left.
        click(0);
        assertEquals(R.drawable.ic_live_yuyue, statusIcon(0));
        assertTrue(DBManager.getInstance().rawQueryAppointments("cctv1").isEmpty());
        assertNull(alarms.peekNextScheduledAlarm());

        // Booking again and switching channel lets the fired alarm show an AppointmentDialog
        // titled with the programme; confirming plays the booked channel.
        click(0);
        live.activity.presenter.searchChannel("cctv5");
        live.awaitPlaying(LiveActivityTest.live("cctv5"));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        await(() -> ShadowDialog.getLatestDialog() instanceof AppointmentDialog);
        AppointmentDialog reminder = (AppointmentDialog) ShadowDialog.getLatestDialog();
        assertEquals(first.getPlayTitle(), reminder.ctitle);
        reminder.findViewById(R.id.btn_appointment_comfirm).performClick();
        live.awaitPlaying(LiveActivityTest.live("cctv1"));
    }

    @Test
    public void reminderWhileTheLiveScreenIsNotInFrontStartsTheAppOnItsChannel() {
        Application app = RuntimeEnvironment.getApplication();
        // The static flag is set false so the reminder acts as if the live screen is not in front;
        // the alarm is set one minute ahead and fired at once.
        LiveActivity.isResumed = false;
        AppointmentAlarm.set(app, "cctv5", "CCTV-5 体育", "足球之夜", System.currentTimeMillis() + 60000L);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming must start SplashActivity with the booked channel id in
        // SPLASH_LIVE_CHANNEL_ID.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_appointment_comfirm).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("cctv5", started.getStringExtra("SPLASH_LIVE_CHANNEL_ID"));
    }

    @Test
    public void pastProgrammePlaysCatchUpAndBackReturnsToLive() throws Exception {
        open("cctv1");
        // Date index 5 lists past programmes, whose rows show the catch-up icon.
        guide.dateGridHolder.getGridView().setSelectedPosition(5);
        ProgramInfo past = awaitProgrammes(5).get(0);
        assertEquals(R.drawable.ic_live_huikan, statusIcon(0));
        click(0);
        // Clicking one plays the channel's URL with a "?playseek=" query, closes the guide and
        // shows the playback text and back-play view; BACK returns to the live URL and removes
        // both.
        await(() -> live.played.get(live.played.size() - 1).startsWith(LiveActivityTest.live("cctv1") + "?playseek="));
        assertFalse(guide.isShowing());
        assertEquals(View.VISIBLE, live.activity.playbackText.getVisibility());
        assertTrue(live.activity.backPlayView.isCreate());
        live.key(KeyEvent.KEYCODE_BACK);
        live.awaitPlaying(LiveActivityTest.live("cctv1"));
        assertEquals(View.GONE, live.activity.playbackText.getVisibility());
        assertFalse(live.activity.backPlayView.isCreate());
    }
}
