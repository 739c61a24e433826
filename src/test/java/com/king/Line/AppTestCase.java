package com.king.Line;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.king.Line.activities.AnalyticsTrackers;
import com.king.Line.activities.GameActivity;
import com.king.Line.activities.GameBoard;
import com.king.Line.activities.LevelSelectionActivityNew;
import com.king.Line.activities.MainActivity;
import com.king.Line.activities.PacksActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

/**
 * Shared setup and the walk through the screens as a player takes it. The host keeps static
 * fields between tests, so the analytics singleton is cleared after each.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void knowEverySound() {
        // Every sound source reports 100 ms with no preparation delay, so any sound the app loads
        // can be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @After
    public void clearTrackers() throws ReflectiveOperationException {
        // The singleton would otherwise keep the previous test's tracker.
        Field instance = AnalyticsTrackers.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Reads a private field of the owner's own class. */
    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the runtime class, not at its superclasses; a miss
            // fails the test as an AssertionError.
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Intent click(Activity activity, View view) {
        view.performClick();
        // This is null when the click started nothing. It also takes the intent off the queue, so
        // a second call sees the next one.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static PacksActivity openPacks() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = click(main, main.findViewById(R.id.playButton));
        return Robolectric.buildActivity(PacksActivity.class, intent).setup().get();
    }

    /** Taps the pack at position on the packs screen and opens its level selection. */
    protected static ActivityController<LevelSelectionActivityNew> openPack(int position) {
        PacksActivity packs = openPacks();
        shadowOf((ListView) packs.findViewById(R.id.pack_listview)).performItemClick(position);
        Intent intent = shadowOf(packs).getNextStartedActivity();
        // visible() attaches and lays out the views, which sizing on the level pages depends on.
        return Robolectric.buildActivity(LevelSelectionActivityNew.class, intent).setup().visible();
    }

    /** Taps a level's button on the level page and opens the game. */
    protected static GameActivity openLevel(LevelSelectionActivityNew selection, int level) {
        // Level buttons carry the id level - 1, so level 1 is id 0.
        Intent intent = click(selection, selection.findViewById(level - 1));
        return Robolectric.buildActivity(GameActivity.class, intent).setup().visible().get();
    }

    /** Touches the first cell and drags through the others; cells are {column, row} pairs. */
    protected static void drag(GameBoard board, int... cells) {
        // One width serves both axes, so cells are taken to be square.
        int cell = AppTestCase.<Integer>field(board, "cellWidth");
        for (int i = 0; i < cells.length; i += 2) {
            // This gives the cell centre. Example: padding 10, cell 60, column 2 gives 10 + 120 +
            // 30 = 160.
            float x = board.getPaddingLeft() + cells[i] * cell + cell / 2f;
            float y = board.getPaddingTop() + cells[i + 1] * cell + cell / 2f;
            // Only the first cell is a down event and the rest are moves. No up event is ever
            // sent.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            board.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
    }
}
