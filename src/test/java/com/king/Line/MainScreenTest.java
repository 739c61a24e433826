/*
 * Covers the start screen. It checks the controls and toggle icons on launch, the sound and
 * vibration toggles and the background music, the share intent and the tracker hits it logs, and
 * the rate button's two targets. It also checks the rate prompt, which is driven by the launch
 * count and first-launch time in the apprater preferences.
 */
package com.king.Line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.ImageView;

import com.king.Line.activities.AnalyticsTrackers;
import com.king.Line.activities.MainActivity;
import com.king.Line.activities.MyApplication;
import com.king.Line.util.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

public class MainScreenTest extends AppTestCase {

    /**
     * Returns the drawable resource the ImageView's image was created from.
     */
    private static int icon(MainActivity main, int id) {
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Each call builds a fresh MainActivity through its full lifecycle, which the rate prompt sees
     * as another launch.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startShowsTheControlsWithIconsFollowingThePrefs() {
        // Sound is turned off before launch, so its icon starts off while vibration keeps its
        // default on icon.
        Prefs.setSoundEnabled(false, RuntimeEnvironment.getApplication());
        MainActivity main = start();

        assertTrue(main.getApplication() instanceof MyApplication);
        // Starting the app sets up the analytics singleton with an app tracker; the base class
        // clears it after each test.
        assertNotNull(AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.AnalyticsTarget.APP));
        for (int id : new int[] { R.id.playButton, R.id.main_share, R.id.main_rateUs }) {
            assertTrue(main.findViewById(id).isShown());
        }
        assertEquals(R.drawable.ic_volume_off, icon(main, R.id.main_sound));
        assertEquals(R.drawable.ic_vibration_on, icon(main, R.id.main_vibration));
    }

    @Test
    public void soundToggleFlipsThePrefAndIconAndThePlayingMusicFollows() {
        MainActivity main = start();
        ShadowMediaPlayer music = shadowOf(AppTestCase.<MediaPlayer>field(main, "backgroundMusic"));
        assertEquals(ShadowMediaPlayer.State.STARTED, music.getState());

        main.findViewById(R.id.main_sound).performClick();
        assertFalse(Prefs.isSoundEnabled(main));
        assertEquals(R.drawable.ic_volume_off, icon(main, R.id.main_sound));
        // Turning sound off mutes the music through its volume; the music is not stopped.
        assertEquals(0f, music.getLeftVolume(), 0);

        main.findViewById(R.id.main_vibration).performClick();
        // Toggling vibration leaves the muted volume at 0.
        assertEquals(0f, music.getLeftVolume(), 0);

        main.findViewById(R.id.main_sound).performClick();
        assertTrue(Prefs.isSoundEnabled(main));
        assertEquals(R.drawable.ic_volume_on, icon(main, R.id.main_sound));
    }

    @Test
    public void vibrationToggleFlipsThePrefAndIcon() {
        MainActivity main = start();
        main.findViewById(R.id.main_vibration).performClick();
        assertFalse(Prefs.isVibrationEnabled(main));
        assertEquals(R.drawable.ic_vibration_off, icon(main, R.id.main_vibration));
        main.findViewById(R.id.main_vibration).performClick();
        assertTrue(Prefs.isVibrationEnabled(main));
        assertEquals(R.drawable.ic_vibration_on, icon(main, R.id.main_vibration));
    }

    @Test
    public void shareSendsTheMessageAndReachesTheTracker() {
        MainActivity main = start();
        Intent share = click(main, main.findViewById(R.id.main_share));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(main.getString(R.string.shareAppMsg), share.getStringExtra(Intent.EXTRA_TEXT));

        // Reads the most recent Tracker log line, which is the hit sent by share.
        String hit = ShadowLog.getLogsForTag("Tracker").get(ShadowLog.getLogsForTag("Tracker").size() - 1).msg;
        assertEquals("hit {category=Click, action=Share, label=Main screen}", hit);
        // trackEventWithValue adds the value to the hit.
        MyApplication.getInstance().trackEventWithValue("Level Complete", "Puzzle 5x5 Pack", "Level 3", 12L);
        hit = ShadowLog.getLogsForTag("Tracker").get(ShadowLog.getLogsForTag("Tracker").size() - 1).msg;
        assertEquals("hit {category=Level Complete, action=Puzzle 5x5 Pack, label=Level 3, value=12}", hit);
    }

    @Test
    public void rateUsOpensTheMarketElseTheStorePage() {
        MainActivity main = start();
        // By default the rate button opens the app's market details.
        assertEquals(Uri.parse("market://details?id=com.king.Line"),
                click(main, main.findViewById(R.id.main_rateUs)).getData());

        Uri page = Uri.parse("https://play.google.com/store/apps/details?id=com.king.Line");
        // The web store page is registered as resolvable and activity checking is switched on.
        // With that setup the rate button opens the web store page.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, page),
                new android.content.pm.ResolveInfo());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals(page, click(main, main.findViewById(R.id.main_rateUs)).getData());
    }

    /**
     * Writes the launch count and a first-launch time daysAgo days back into the preferences the
     * rate prompt reads.
     */
    private static SharedPreferences launches(long count, long daysAgo) {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE);
        prefs.edit().putLong("launch_count", count)
                .putLong("date_firstlaunch", System.currentTimeMillis() - daysAgo * 24 * 60 * 60 * 1000).commit();
        return prefs;
    }

    @Test
    public void ratePromptComesFromTheThirdLaunchThreeDaysOnUntilNoThanks() {
        // One earlier launch makes this only the second, even five days on. Two earlier launches
        // made two days ago reach the third launch, but too soon.
        launches(1, 5);
        start();
        assertNull(ShadowDialog.getLatestDialog());
        launches(2, 2);
        start();
        assertNull(ShadowDialog.getLatestDialog());

        SharedPreferences prefs = launches(2, 4);
        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Remind later leaves dontshowagain false, so the next start prompts again.
        dialog.findViewById(R.id.dlg_remind).performClick();
        assertFalse(prefs.getBoolean("dontshowagain", false));

        start();
        dialog = ShadowDialog.getLatestDialog();
        // Rate now starts the market details intent.
        dialog.findViewById(R.id.dlg_rate).performClick();
        assertEquals(Uri.parse("market://details?id=com.king.Line"), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());

        start();
        // No thanks stores dontshowagain.
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_no_thanks).performClick();
        assertTrue(prefs.getBoolean("dontshowagain", false));
        // Clears the recorded latest dialog, so the null check below proves the next start shows
        // none.
        ShadowDialog.reset();
        start();
        assertNull(ShadowDialog.getLatestDialog());
        // The count stored at 2 reads 5 after these starts.
        assertEquals(5, prefs.getLong("launch_count", 0));
    }
}
