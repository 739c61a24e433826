/*
 * Checks that the shipped pack files load into whole, consistent boards, and that a flow counts as
 * complete once its trail joins both of its dots. The first test loads the packs with
 * PackLoader.loadPacks and loads each one with PackLoader.loadChallenges. It then walks every
 * puzzle's flows, checking that each dot lies on the board, that no dot is used twice and that no
 * color is repeated. The second test toggles points on a Trail attached to a Flow and checks
 * isComplete after each step.
 */
package com.king.Line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.king.Line.loader.PackLoader;
import com.king.Line.model.Challenge;
import com.king.Line.model.Flow;
import com.king.Line.model.Point;
import com.king.Line.model.Puzzle;
import com.king.Line.model.Trail;
import com.king.Line.packs.Pack;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class PackLoaderTest extends AppTestCase {

    @Test
    public void theShippedPacksLoadIntoChallengesOfWholeBoards() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<Pack> packs = PackLoader.loadPacks(context);
        assertEquals(3, packs.size());
        // Puzzle counts indexed by pack position: the 5x5 pack expects 30, the 6x6 pack 150 and
        // the 7x7 pack 30.
        int[] counts = { 30, 150, 30 };
        for (int p = 0; p < 3; p++) {
            Pack pack = packs.get(p);
            // Board side grows with position, so p = 1 gives 6, the name "6x6 Pack" and the file
            // "packs/6x6.xml".
            int size = 5 + p;
            assertEquals(size + "x" + size + " Pack", pack.getName());
            assertEquals("packs/" + size + "x" + size + ".xml", pack.getFile());

            ArrayList<Challenge> challenges = PackLoader.loadChallenges(context, pack);
            assertEquals(1, challenges.size());
            Challenge challenge = challenges.get(0);
            assertEquals(pack.getName(), challenge.getName());
            assertSame(pack, challenge.getPack());
            assertEquals(counts[p], challenge.getPuzzles().size());
            for (int i = 0; i < counts[p]; i++) {
                Puzzle puzzle = challenge.getPuzzles().get(i);
                // Ids are expected to run from 1 in list order, so the puzzle at index 0 has id 1.
                assertEquals(i + 1, puzzle.getId());
                assertEquals(size, puzzle.getSize());
                assertSame(challenge, puzzle.getChallenge());
                Set<Point> dots = new HashSet<Point>();
                Set<Integer> colors = new HashSet<Integer>();
                for (Flow flow : puzzle.getFlows()) {
                    for (Point dot : new Point[] { flow.getStart(), flow.getEnd() }) {
                        assertTrue(dot.getX() >= 0 && dot.getX() < size && dot.getY() >= 0 && dot.getY() < size);
                        // HashSet.add returns false for a point equal to one already added, so a
                        // dot shared between flows, or a flow whose start equals its end, fails
                        // here.
                        assertTrue(dots.add(dot));
                    }
                    // The same duplicate check applies to colors: each flow in a puzzle needs its
                    // own color.
                    assertTrue(colors.add(flow.getColor()));
                }
            }
        }
    }

    @Test
    public void aFlowIsCompleteWhenItsTrailRunsFromOneDotToTheOther() {
        // A flow from (0,0) to (1,1) with no trail attached is not complete.
        Flow flow = new Flow(new Point(0, 0), new Point(1, 1), Flow.COLORS[0][0]);
        assertFalse(flow.isComplete());
        Trail trail = new Trail();
        flow.setTrail(trail);
        // The trail (1,1) then (1,0) touches only one dot, so the flow stays incomplete.
        for (Point p : new Point[] { new Point(1, 1), new Point(1, 0) }) {
            trail.toggle(p);
            assertFalse(flow.isComplete());
        }
        trail.toggle(new Point(0, 0));
        assertTrue(flow.isComplete());
        // After the reset the trail runs the other way, starting at (0,0) and ending at (1,1), and
        // still counts as complete.
        trail.reset();
        for (Point p : new Point[] { new Point(0, 0), new Point(0, 1), new Point(1, 1) }) {
            trail.toggle(p);
        }
        assertTrue(flow.isComplete());
    }
}
