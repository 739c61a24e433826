/*
 * Runs the home screen: plays background music whose volume follows the stored sound preference
 * and routes the screen's button clicks through one handler. The music player is created in
 * onCreate, started in onResume and released in onDestroy. The handler opens the pack list,
 * toggles the sound and vibration preferences and their icons, shares a text message, or opens the
 * app's store page.
 */
package com.king.Line.activities;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.king.Line.R;
import com.king.Line.util.Prefs;
import com.king.Line.util.RateUsDialog;

public class MainActivity extends Activity {

    private MediaPlayer backgroundMusic;

    private boolean vibrationEnabled = false;

    /**
     * The icon is chosen from the stored preference rather than a field, so it also reflects
     * changes made on other screens.
     */
    private void updateSoundIcon() {
        if (Prefs.isSoundEnabled(this)) {
            ((ImageView) findViewById(R.id.main_sound)).setImageResource(R.drawable.ic_volume_on);
        } else {
            ((ImageView) findViewById(R.id.main_sound)).setImageResource(R.drawable.ic_volume_off);
        }
    }

    private void updateVibrationIcon() {
        if (Prefs.isVibrationEnabled(this)) {
            ((ImageView) findViewById(R.id.main_vibration)).setImageResource(R.drawable.ic_vibration_on);
        } else {
            ((ImageView) findViewById(R.id.main_vibration)).setImageResource(R.drawable.ic_vibration_off);
        }
    }

    /**
     * This is the click handler shared by the main screen buttons. Volume is reapplied from
     * preferences before the click is handled, and the sound toggle sets the music's volume at
     * once.
     */
    public void buttonPressed(View v) {

        if (Prefs.isSoundEnabled(this)) {
            backgroundMusic.setVolume(1, 1);
        } else {
            backgroundMusic.setVolume(0, 0);
        }

        // Dispatches on the id of the clicked view; any other id only gets the volume refresh
        // above.
        switch (v.getId()) {
            case R.id.playButton:
                Intent playIntent = new Intent(MainActivity.this, PacksActivity.class);
                startActivity(playIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            // Flips the stored preference, applies the new volume to the music at once, and then
            // swaps the icon.
            case R.id.main_sound:
                if (Prefs.isSoundEnabled(this)) {
                    MyApplication.getInstance().trackEvent("Click", "Sound off", "Main screen");
                    Prefs.setSoundEnabled(false, this);
                    backgroundMusic.setVolume(0, 0);
                } else {
                    MyApplication.getInstance().trackEvent("Click", "Sound on", "Main screen");
                    Prefs.setSoundEnabled(true, this);
                    backgroundMusic.setVolume(1, 1);
                }
                updateSoundIcon();
                break;
            // Only the stored preference and its icon change here; GameBoard reads the preference
            // in its constructor.
            case R.id.main_vibration:

                if (Prefs.isVibrationEnabled(this)) {
                    MyApplication.getInstance().trackEvent("Click", "Vibration off", "Main screen");
                    Prefs.setVibrationEnabled(false, this);
                } else {
                    MyApplication.getInstance().trackEvent("Click", "Vibration on", "Main screen");
                    Prefs.setVibrationEnabled(true, this);
                }
                updateVibrationIcon();

                break;
            case R.id.main_share:
                MyApplication.getInstance().trackEvent("Click", "Share", "Main screen");
                Intent intent = new Intent();
                // Any app that accepts ACTION_SEND with plain text can receive the share message.
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.shareAppMsg));
                intent.setType("text/plain");
                startActivity(intent);
                break;
            case R.id.main_rateUs:
                MyApplication.getInstance().trackEvent("Click", "Rate us", "Main screen");
                // Tries the store app's market URI first; if starting it throws, the same page is
                // opened through the store's web address.
                try {
                    Intent rateUsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.appId)));
                    startActivity(rateUsIntent);
                } catch (Exception e) {
                    Intent rateUsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getString(R.string.appId)));
                    startActivity(rateUsIntent);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Created once per activity instance; onDestroy releases it.
        backgroundMusic = MediaPlayer.create(this, R.raw.back);

        RateUsDialog.countLaunchAndPrompt(this);

        setContentView(R.layout.main);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        backgroundMusic.release();
    }


    /**
     * Preferences may have changed on other screens, so the volume and both icons are refreshed on
     * every resume. The music starts once its volume is set.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (Prefs.isSoundEnabled(this)) {
            backgroundMusic.setVolume(1, 1);
        } else {
            backgroundMusic.setVolume(0, 0);
        }
        backgroundMusic.start();

        updateSoundIcon();
        updateVibrationIcon();
    }

}
