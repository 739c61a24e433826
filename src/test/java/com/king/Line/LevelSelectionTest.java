/*
 * Checks the level selection screen reached from the packs list. It covers the pager of level
 * pages, whether each level button is locked as bests are stored, the first interstitial, the back
 * button, and how ProgressDatabase counts a pack's progress. Level buttons are looked up by id
 * level minus 1.
 */
package com.king.Line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.king.Line.activities.LevelSelectionActivityNew;
import com.king.Line.data.ProgressDatabase;
import com.king.Line.packs.Pack;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class LevelSelectionTest extends AppTestCase {

    private final ProgressDatabase db = new ProgressDatabase(RuntimeEnvironment.getApplication());

    /**
     * FragmentPagerAdapter tags each page fragment with "android:switcher:", the pager id and the
     * position; that tag finds a page's view here.
     */
    private static View page(LevelSelectionActivityNew selection, int index) {
        return selection.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.myviewpager + ":" + index).getView();
    }

    /**
     * Every lookup also asserts that the background matches the enabled state: an open cell when
     * enabled, a lock when disabled.
     */
    private static boolean open(LevelSelectionActivityNew selection, int level) {
        View button = selection.findViewById(level - 1);
        assertEquals(button.isEnabled() ? R.drawable.active_cell_bg : R.drawable.inactive_cell_lock,
                shadowOf(button.getBackground()).getCreatedFromResId());
        return button.isEnabled();
    }

    @Test
    public void aPackOpensACarouselOfLevelPagesAndTheInterstitial() {
        // Puzzle 7 of the 6x6 pack is flagged completed before the pack is opened.
        db.setCompleted("6x6 Pack", "6x6 Pack", 7, true);
        LevelSelectionActivityNew selection = openPack(1).get();

        // Five pages of 30 levels; page index 1 holds levels 31 to 60.
        assertEquals(5, selection.pagerAdapter.getCount());
        TableLayout table = page(selection, 1).findViewById(R.id.level_select_layout);
        assertEquals("6x6 Pack (31-60)", ((TextView) table.getChildAt(0)).getText().toString());
        for (int level = 31; level <= 60; level++) {
            assertEquals(String.valueOf(level), ((TextView) table.findViewById(level - 1)).getText().toString());
        }
        // After opening the pack there is one progress row per puzzle, 150 in all. Every row has
        // completed 0, including puzzle 7 seeded above.
        Cursor completed = db.getReadableDatabase().rawQuery("SELECT SUM(completed), COUNT(*) FROM progress", null);
        completed.moveToFirst();
        assertEquals(0, completed.getInt(0));
        assertEquals(150, completed.getInt(1));
        completed.close();

        View side = page(selection, 1).findViewById(R.id.root);
        // The page beside the current one starts faded to 0.6 and shifted by 60. A 40 pixel drag
        // toward it raises its alpha and reduces the shift.
        assertEquals(0.6f, side.getAlpha(), 0.001f);
        assertEquals(60f, side.getTranslationX(), 0.001f);
        selection.viewPager.beginFakeDrag();
        selection.viewPager.fakeDragBy(-40);
        assertTrue(side.getAlpha() > 0.6f);
        assertTrue(side.getTranslationX() < 60f);
        selection.viewPager.endFakeDrag();

        // Pending main-thread work runs before the interstitial log is read.
        idle();
        assertEquals("interstitial shown: " + selection.getString(R.string.interstial_ad_unit),
                ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);
        selection.findViewById(R.id.level_selection_back).performClick();
        assertTrue(selection.isFinishing());
    }

    @Test
    public void levelsOpenAsTheLevelsBeforeThemAreFinished() {
        LevelSelectionActivityNew selection = openPack(0).get();
        // Every level of the first pack is open with nothing stored.
        for (int level = 1; level <= 30; level++) {
            assertTrue(open(selection, level));
        }
        // The first resume comes before layout, when the buttons have no width to copy.
        assertNotEquals(0, ((TextView) selection.findViewById(0)).getMaxHeight());

        ActivityController<LevelSelectionActivityNew> controller = openPack(1);
        selection = controller.get();
        assertTrue(open(selection, 1));
        // In the 6x6 pack only level 1 starts open, and 31, the first of the second page, is
        // locked too.
        assertFalse(open(selection, 2));
        assertFalse(open(selection, 31));
        db.setBestMoves("6x6 Pack", "6x6 Pack", 1, 9);
        db.setBestMoves("6x6 Pack", "6x6 Pack", 30, 9);
        // Pausing and resuming makes the screen read the bests stored above.
        controller.pause().resume();
        assertTrue(open(selection, 2));
        assertFalse(open(selection, 3));
        assertTrue(open(selection, 31));
        // A best on a puzzle opens the next one only: 1 opens 2 and 30 opens 31, while 3 and 32
        // stay locked.
        assertFalse(open(selection, 32));

        controller = openPack(2);
        assertFalse(open(controller.get(), 1));
        // The third pack's first level opens once the 6x6 pack's last puzzle, 150, has a best.
        db.setBestMoves("6x6 Pack", "6x6 Pack", 150, 9);
        controller.pause().resume();
        assertTrue(open(controller.get(), 1));
        assertFalse(open(controller.get(), 2));
    }

    @Test
    public void aPacksProgressCountsItsOwnFinishedPuzzles() {
        db.setBestMoves("5x5 Pack", "5x5 Pack", 1, 8);
        db.setBestMoves("5x5 Pack", "5x5 Pack", 2, 8);
        // A completed flag without a best does not count toward progress.
        db.setCompleted("5x5 Pack", "5x5 Pack", 3, true);
        db.setBestMoves("6x6 Pack", "6x6 Pack", 1, 8);
        assertEquals(2, db.getProgress(new Pack("5x5 Pack", "", "packs/5x5.xml")));
        // Progress is counted per pack name, and a pack with no rows gives 0.
        assertEquals(1, db.getProgress(new Pack("6x6 Pack", "", "packs/6x6.xml")));
        assertEquals(0, db.getProgress(new Pack("7x7 Pack", "", "packs/7x7.xml")));
    }
}
