/*
 * Shows one puzzle and its controls. onCreate goes fullscreen, inflates the layout, finds the
 * buttons and the board, and sets the sound and vibration icons from saved preferences. It then
 * asks the board to load the level named by the intent extras and starts loading an interstitial
 * ad. onResult and the public setters only write text into their views. Previous, next and reset
 * are forwarded to the board. The sound and vibration toggles store the flipped preference, pass
 * it to the board and redraw the icons.
 */
package com.king.Line.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.king.Line.R;
import com.king.Line.model.Challenge;
import com.king.Line.util.Prefs;

/**
 * The game screen: the board of the puzzle passed in LEVEL_NUMBER_EXTRA of the challenge in
 * CHALLENGE_EXTRA, with its title, move and completion displays and navigation buttons.
 */
public class GameActivity extends Activity implements ResultListener {

    /**
     * These are public and assigned in onCreate; tests read their enabled state and background
     * directly from these fields.
     */
    public Button nextButton, previousButton;
    private GameBoard gameBoard;
    /**
     * Created and given a load request in onCreate; showInterstitial displays whatever that
     * request has loaded.
     */
    private InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android only accepts window features requested before content is added, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.game);

        nextButton = (Button) findViewById(R.id.game_next);
        previousButton = (Button) findViewById(R.id.game_previous);
        gameBoard = (GameBoard) findViewById(R.id.game_board);
        // Runs before the level loads, so the icons match the stored preferences from the first
        // frame.
        updateToggleIcons();

        // The board sets the navigation buttons while loading, so they are found first.
        Challenge challenge = (Challenge) getIntent().getSerializableExtra("CHALLENGE_EXTRA");
        // When the intent carries no level number, puzzle 1 is opened.
        gameBoard.loadLevel(challenge, getIntent().getIntExtra("LEVEL_NUMBER_EXTRA", 1));

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstial_ad_unit));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Reads the preferences rather than taking a value, so callers must store a new setting before
     * calling it.
     */
    private void updateToggleIcons() {
        ((ImageView) findViewById(R.id.game_sound)).setImageResource(
                Prefs.isSoundEnabled(this) ? R.drawable.ic_volume_on : R.drawable.ic_volume_off);
        ((ImageView) findViewById(R.id.game_vibration)).setImageResource(
                Prefs.isVibrationEnabled(this) ? R.drawable.ic_vibration_on : R.drawable.ic_vibration_off);
    }

    @Override
    public void onResult(String title) {
        ((TextView) findViewById(R.id.game_title)).setText(title);
    }

    public void setBestMovesText(String text) {
        ((TextView) findViewById(R.id.game_best)).setText(text);
    }

    public void setMoveCount(String text) {
        ((TextView) findViewById(R.id.game_moves)).setText(text);
    }

    public void setCompletion(String text) {
        ((TextView) findViewById(R.id.game_completion)).setText(text);
    }

    public void showInterstitial() {
        interstitialAd.show();
    }

    /**
     * Takes a View so it can act as a click handler bound from the layout.
     */
    public void previousPressed(View v) {
        gameBoard.previousLevel();
    }

    public void nextPressed(View v) {
        gameBoard.nextLevel();
    }

    public void resetPressed(View v) {
        gameBoard.reset();
    }

    public void soundPressed(View v) {
        // The order matters: store the flipped value, hand it to the board, then redraw the icon
        // from the stored value.
        boolean enabled = !Prefs.isSoundEnabled(this);
        Prefs.setSoundEnabled(enabled, this);
        gameBoard.setSoundOnOff(enabled);
        updateToggleIcons();
    }

    public void vibrationPressed(View v) {
        boolean enabled = !Prefs.isVibrationEnabled(this);
        Prefs.setVibrationEnabled(enabled, this);
        gameBoard.setVibrationOnOff(enabled);
        updateToggleIcons();
    }

    public void backButtonPressed(View v) {
        finish();
        // Called after finish so the slide animation applies to closing this screen.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
