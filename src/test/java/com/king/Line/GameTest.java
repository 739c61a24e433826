/*
 * Plays puzzles of the first pack through the real screens. Each test opens a level from level
 * selection, draws pipes with the shared drag helper, then checks the texts, dialogs, stored
 * bests, sounds and vibration that result. A ProgressDatabase on the same application reads bests
 * back after play and seeds them before a level opens.
 */
package com.king.Line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.king.Line.activities.GameActivity;
import com.king.Line.activities.GameBoard;
import com.king.Line.data.ProgressDatabase;
import com.king.Line.model.Flow;
import com.king.Line.model.Point;
import com.king.Line.util.Prefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class GameTest extends AppTestCase {

    // The four pipes of 5x5 puzzle 1, which fill its board, as {column, row} cells.
    private static final int[][] PUZZLE_1 = {
            { 4, 2, 3, 2, 3, 1, 4, 1, 4, 0, 3, 0, 2, 0 },
            { 1, 4, 2, 4, 2, 3, 3, 3, 3, 4, 4, 4, 4, 3 },
            { 2, 1, 2, 2, 1, 2, 1, 3 },
            { 0, 4, 0, 3, 0, 2, 0, 1, 0, 0, 1, 0, 1, 1 } };

    /**
     * Opens the same progress.db the app writes, so bests stored by the game are visible here.
     */
    private final ProgressDatabase db = new ProgressDatabase(RuntimeEnvironment.getApplication());

    /**
     * Pack position 0 is the 5x5 pack that best() reads.
     */
    private static GameActivity play(int level) {
        return openLevel(openPack(0).get(), level);
    }

    private static GameBoard board(GameActivity game) {
        return game.findViewById(R.id.game_board);
    }

    private static String text(GameActivity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    /**
     * Each pipe is a separate drag, so solving PUZZLE_1 adds four moves.
     */
    private static void solve(GameActivity game, int[][] pipes) {
        for (int[] pipe : pipes) {
            drag(board(game), pipe);
        }
    }

    /**
     * Returns the drawable resource the button's background was created from, which is how arrow
     * colours are compared.
     */
    private static int background(Button button) {
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    /**
     * The pack and the challenge carry the same name.
     */
    private int best(int puzzle) {
        return db.getBestMoves("5x5 Pack", "5x5 Pack", puzzle);
    }

    @Test
    public void aLevelButtonOpensTheBoardAndFillingItWins() {
        GameActivity game = play(1);
        assertEquals("Puzzle 1 - 5x5", text(game, R.id.game_title));
        // flows is the board's private list of dot pairs; puzzle 1 has four.
        assertEquals(4, AppTestCase.<java.util.List<Flow>>field(board(game), "flows").size());

        solve(game, PUZZLE_1);
        assertEquals("4", text(game, R.id.game_moves));
        assertEquals("100%", text(game, R.id.game_completion));
        assertEquals(4, best(1));
        // Besides the best, winning sets the completed flag on the puzzle's row.
        Cursor completed = db.getReadableDatabase().rawQuery("SELECT completed FROM progress", null);
        assertTrue(completed.moveToFirst());
        assertEquals(1, completed.getInt(0));
        completed.close();

        Dialog won = ShadowDialog.getLatestDialog();
        assertTrue(won.isShowing());
        // next_level in the win dialog loads puzzle 2 in this same activity.
        won.findViewById(R.id.next_level).performClick();
        assertEquals("Puzzle 2 - 5x5", text(game, R.id.game_title));
    }

    @Test
    public void aLowerCountReplacesTheBestAndEveryFifthReplayShowsTheInterstitial() {
        GameActivity game = play(1);
        int shown = ShadowLog.getLogsForTag("InterstitialAd").size();
        // Move counts for five wins in a row. Each drag on the single dot at (0,4) before solving
        // adds one move to the four solving drags. For example, 6 means two extra drags.
        int[] moves = { 5, 4, 5, 4, 6 };
        for (int win = 0; win < moves.length; win++) {
            // Checked before each win, so the first four wins show no interstitial.
            assertEquals(shown, ShadowLog.getLogsForTag("InterstitialAd").size());
            for (int extra = 4; extra < moves[win]; extra++) {
                drag(board(game), 0, 4);
            }
            solve(game, PUZZLE_1);
            // The first win stores 5. The second stores 4, and the later counts of 5, 4 and 6 are
            // not lower, so 4 stays.
            assertEquals(win == 0 ? 5 : 4, best(1));
            if (win < moves.length - 1) {
                // level_again replays the same puzzle. It is skipped after the last win so that
                // win's dialog is still open for back_to_menu.
                ShadowDialog.getLatestDialog().findViewById(R.id.level_again).performClick();
            }
        }
        // Exactly one interstitial appears, after the fifth win.
        assertEquals(shown + 1, ShadowLog.getLogsForTag("InterstitialAd").size());
        ShadowDialog.getLatestDialog().findViewById(R.id.back_to_menu).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void pipesCutEachOtherAndJoinedPipesMustFillTheBoard() {
        GameActivity game = play(1);
        GameBoard board = board(game);
        Flow first = board.flowAt(new Point(4, 2));
        // The drag steps back onto (3,2), which cuts the trail back to two cells.
        drag(board, 4, 2, 3, 2, 3, 1, 3, 2);
        assertEquals(2, first.getTrail().size());
        drag(board, 4, 2, 3, 2, 3, 1);
        // Three of the 25 cells are covered, and the completion reads 12%.
        assertEquals("12%", text(game, R.id.game_completion));
        // Drawing from the other dot at (2,1) into (3,1) cuts the first trail to two cells and
        // takes (3,1) over.
        drag(board, 2, 1, 3, 1);
        assertEquals(2, first.getTrail().size());
        assertEquals(board.flowAt(new Point(2, 1)), board.flowCovering(new Point(3, 1)));

        // Running into (2,1), another flow's dot, stops the trail at three cells and starts the
        // leak sound.
        drag(board, 4, 2, 3, 2, 3, 1, 2, 1);
        assertEquals(3, first.getTrail().size());
        assertEquals(ShadowMediaPlayer.State.STARTED,
                shadowOf(AppTestCase.<MediaPlayer>field(board, "leakSound")).getState());

        // These four drags join every pair of dots but leave cells such as (3,2) and (0,0) empty.
        // The win is refused with a toast, no dialog appears and no best is stored.
        drag(board, 4, 2, 4, 1, 4, 0, 3, 0, 2, 0);
        drag(board, 1, 4, 2, 4, 3, 4, 4, 4, 4, 3);
        drag(board, 2, 1, 2, 2, 1, 2, 1, 3);
        drag(board, 0, 4, 0, 3, 0, 2, 0, 1, 1, 1);
        assertEquals("Fill the pipe to completed the level", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, best(1));

        // Reset empties every trail and zeroes the move and completion texts.
        game.findViewById(R.id.game_reset).performClick();
        assertTrue(first.getTrail().isEmpty());
        assertEquals("0", text(game, R.id.game_moves));
        assertEquals("0%", text(game, R.id.game_completion));

        // Dragging past the left or the top edge adds no cell.
        drag(board, 0, 4, -2, 4);
        drag(board, 2, 0, 2, -2);
        // Only the touched dot's own cell remains in each trail.
        assertEquals(1, board.flowAt(new Point(0, 4)).getTrail().size());
        assertEquals(1, board.flowAt(new Point(2, 0)).getTrail().size());
    }

    @Test
    public void nextAndPreviousFollowTheStoredBestsAndTheLastPuzzleEndsThePack() {
        GameActivity game = play(1);
        // With no best stored for puzzle 1, both arrows are disabled and shown grey.
        assertFalse(game.nextButton.isEnabled());
        assertEquals(R.drawable.right_arrow_gray, background(game.nextButton));
        assertFalse(game.previousButton.isEnabled());
        assertEquals(R.drawable.left_arrow_gray, background(game.previousButton));

        solve(game, PUZZLE_1);
        ShadowDialog.getLatestDialog().findViewById(R.id.level_again).performClick();
        // Once puzzle 1 has a best, next is enabled.
        assertTrue(game.nextButton.isEnabled());
        assertEquals(R.drawable.right_arrow_white, background(game.nextButton));
        game.nextButton.performClick();
        assertEquals("Puzzle 2 - 5x5", text(game, R.id.game_title));
        assertTrue(game.previousButton.isEnabled());
        assertEquals(R.drawable.left_arrow_white, background(game.previousButton));
        // Puzzle 2 has no best yet, so next is disabled there while previous is enabled.
        assertFalse(game.nextButton.isEnabled());
        game.previousButton.performClick();
        assertEquals("Puzzle 1 - 5x5", text(game, R.id.game_title));
        game.findViewById(R.id.game_back).performClick();
        assertTrue(game.isFinishing());

        // Puzzle 30 is given a best, yet next stays disabled on it because it is the pack's last
        // puzzle.
        db.setBestMoves("5x5 Pack", "5x5 Pack", 30, 9);
        game = play(30);
        assertFalse(game.nextButton.isEnabled());
        solve(game, new int[][] { { 2, 0, 3, 0, 4, 0, 4, 1 }, { 3, 2, 3, 1, 2, 1, 1, 1 },
                { 0, 2, 0, 1, 0, 0, 1, 0 }, { 4, 2, 4, 3, 4, 4, 3, 4, 2, 4, 2, 3, 3, 3 },
                { 2, 2, 1, 2, 1, 3, 1, 4, 0, 4, 0, 3 } });
        // On the last puzzle, next_level opens the pack-completed alert instead of loading a
        // level.
        ShadowDialog.getLatestDialog().findViewById(R.id.next_level).performClick();
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This Pack Completed", shadowOf(done).getTitle().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper's pending work before checking that the screen is closing.
        idle();
        assertTrue(game.isFinishing());
    }

    @Test
    public void theGameScreenTogglesSoundAndVibration() {
        GameActivity game = play(1);
        Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);

        // With sound off, the board's three players are muted through their volume.
        game.findViewById(R.id.game_sound).performClick();
        assertFalse(Prefs.isSoundEnabled(game));
        assertEquals(R.drawable.ic_volume_off, shadowOf(((ImageView) game.findViewById(R.id.game_sound)).getDrawable()).getCreatedFromResId());
        for (String sound : new String[] { "forwardSound", "leakSound", "flowSound" }) {
            assertEquals(0f, shadowOf(AppTestCase.<MediaPlayer>field(board(game), sound)).getLeftVolume(), 0);
        }

        game.findViewById(R.id.game_vibration).performClick();
        assertFalse(Prefs.isVibrationEnabled(game));
        drag(board(game), PUZZLE_1[2]);
        // With vibration off, connecting a pipe records no vibration.
        assertEquals(0, shadowOf(vibrator).getMilliseconds());
        game.findViewById(R.id.game_vibration).performClick();
        drag(board(game), PUZZLE_1[2]);
        // With vibration back on, connecting the same pipe records 100 ms.
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
    }
}
