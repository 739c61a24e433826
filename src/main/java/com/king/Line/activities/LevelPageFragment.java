/*
 * Builds one carousel page of the level-selection screen: a heading and a grid of 30 puzzle
 * buttons, five per row, for the page index given in the fragment arguments. onResume reads saved
 * progress to decide, button by button, which puzzles are open and which show a lock. onClick
 * turns a button's id back into a puzzle and starts the game for it. Scale, side alpha and offset
 * come from the arguments set by newInstance, so the adapter can create pages that already look
 * centered or placed to the side.
 */
package com.king.Line.activities;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.king.Line.R;
import com.king.Line.data.ProgressDatabase;
import com.king.Line.model.Challenge;
import com.king.Line.model.Puzzle;
import com.king.Line.customviews.MyLinearLayout;
import com.king.Line.util.Prefs;

import java.util.ArrayList;

public class LevelPageFragment extends Fragment implements View.OnClickListener {

    /**
     * Always the first pack in the activity's static pack list; it is set in onCreateView.
     */
    Challenge levelPack;
    private int pageIndex;
    private TableLayout levelTable;

    private MediaPlayer mediaPlayer;

    /**
     * Heading suffix for pages 0 to 4; for example, page 1 gives " (31-60)", and any other index
     * gives null.
     */
    private String getPageRangeLabel() {
        String label = null;
        if (pageIndex == 0) {
            label = " (1-30)";
        } else if (pageIndex == 1) {
            label = " (31-60)";
        } else if (pageIndex == 2) {
            label = " (61-90)";
        } else if (pageIndex == 3) {
            label = " (91-120)";
        } else if (pageIndex == 4) {
            label = " (121-150)";
        }
        return label;
    }

    /**
     * Puts the position, scale and side flag in the argument bundle, which Fragment.instantiate
     * attaches to the new instance, so the values survive when the system recreates the fragment.
     */
    public static Fragment newInstance(LevelSelectionActivityNew context, int pos,
            float scale, boolean isBlurred) {
        Bundle b = new Bundle();
        b.putInt("pos", pos);
        b.putFloat("scale", scale);
        b.putBoolean("IsBlured", isBlurred);
        return instantiate(context, LevelPageFragment.class.getName(), b);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A null container means the fragment has no view to show, so no layout is built.
        if (container == null) {
            return null;

        } else {
            mediaPlayer = MediaPlayer.create(getActivity(), R.raw.back);

            LinearLayout pageView;

            pageView = (LinearLayout) inflater.inflate(R.layout.carousel_view,
                    container, false);
            ScrollView carousel = (ScrollView) pageView
                    .findViewById(R.id.carousel_container);

            // The scroll area is fixed at three quarters of the screen width, and its height
            // follows its content.
            int width = (int) (Prefs.getScreenWidth(getActivity())
                    * 0.75f);
            carousel.setLayoutParams(new LinearLayout.LayoutParams(width,
                    LinearLayout.LayoutParams.WRAP_CONTENT));

            levelTable = (TableLayout) pageView
                    .findViewById(R.id.level_select_layout);

            pageIndex = getArguments().getInt("pos");

            levelPack = LevelSelectionActivityNew.packs.get(0);

            TextView txtName = new TextView(getActivity());
            txtName.setText(levelPack.getName() + getPageRangeLabel());

            TableRow currentRow;

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            params.setMargins(30, 0, 0, 0);
            txtName.setLayoutParams(params);
            txtName.setPadding(0, 10, 0, 10);
            txtName.setTextColor(Color.WHITE);
            txtName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);

            levelTable.addView(txtName);

            currentRow = new TableRow(getActivity());

            TableRow.LayoutParams trlp = new TableRow.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            trlp.setMargins(30, 0, 30, 0);

            currentRow.setLayoutParams(trlp);

            levelTable.addView(currentRow);

            // Each page shows the 30 puzzles that start at index pageIndex*30; for example, page 2
            // shows indexes 60 to 89. The pack must hold at least (pageIndex+1)*30 puzzles, or get
            // throws IndexOutOfBoundsException.
            int pageStart = pageIndex * 30;
            int pageEnd = (pageIndex + 1) * 30;

            ArrayList<Puzzle> puzzles = levelPack.getPuzzles();
            int count = 0;

            for (int i = pageStart; i < pageEnd; i++) {

                Puzzle puzzle = puzzles.get(i);

                Button puzzleButton = new Button(getActivity());

                // The view id is the puzzle id minus one. onClick uses this id as a list index,
                // and onResume looks buttons up by loop index, so both rely on the puzzle at index
                // i having id i+1.
                int id = puzzle.getId() - 1;
                puzzleButton.setId(id);

                puzzleButton.setText("" + puzzle.getId());
                puzzleButton.setOnClickListener(this);

                // A width of zero with weight 1 makes the five buttons in a row share its width
                // equally.
                TableRow.LayoutParams puzzleParams = new TableRow.LayoutParams(
                        0, LayoutParams.WRAP_CONTENT, 1);

                puzzleButton.setLayoutParams(puzzleParams);

                // count cycles from 0 to 4, so a new row is added before every fifth button.
                if (count % 5 == 0) {
                    currentRow = new TableRow(getActivity());

                    TableRow.LayoutParams tr = new TableRow.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);

                    tr.setMargins(30, 0, 30, 0);

                    currentRow.setLayoutParams(tr);
                    levelTable.addView(currentRow);
                }

                TableRow.LayoutParams trp = new TableRow.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);

                if (count % 5 == 0) {
                    trp.column = 0;
                } else if (count % 5 == 1) {
                    trp.column = 1;
                } else if (count % 5 == 2) {
                    trp.column = 2;
                } else if (count % 5 == 3) {
                    trp.column = 3;
                } else if (count % 5 == 4) {
                    trp.column = 4;
                }

                trp.setMargins(30, 0, 30, 0);

                currentRow.addView(puzzleButton);

                count = (count + 1) % 5;
            }

            MyLinearLayout root = (MyLinearLayout) pageView
                    .findViewById(R.id.root);
            // Applies the starting scale from the arguments. Side pages also start at the
            // adapter's side alpha and offset, so they match what onPageScrolled sets.
            root.setScaleBoth(getArguments().getFloat("scale"));

            if (getArguments().getBoolean("IsBlured")) {
                ViewHelper.setAlpha(root,
                        CarouselPagerAdapter.getSideScale());
                ViewHelper.setTranslationX(root,
                        CarouselPagerAdapter.getSideOffset());
            }

            return pageView;

        }
    }

    /**
     * Lock states are recomputed on each resume, so progress made in a game shows when the user
     * returns to this page.
     */
    @Override
    public void onResume() {
        super.onResume();

        ProgressDatabase db = new ProgressDatabase(getActivity());

        TableLayout table = (TableLayout) levelTable
                .findViewById(R.id.level_select_layout);

        // unlockedLevels starts at 1 and grows by one for each finished button, and count is the
        // 1-based position of the current button. So count equals unlockedLevels only while every
        // earlier button on the page is finished, and that first unfinished button is the one that
        // may open. For example, with buttons 1 and 2 finished, unlockedLevels is 3 and the third
        // button is the candidate.
        int unlockedLevels = 1;
        int pageStart = pageIndex * 30;
        int pageEnd = (pageIndex + 1) * 30;

        ArrayList<Puzzle> puzzles = levelPack.getPuzzles();

        int count = 0;

        for (int i = pageStart; i < pageEnd; i++) {

            Puzzle puzzle = puzzles.get(i);

            // Buttons are looked up by list index, which is the value stored as their id in
            // onCreateView when ids run i+1.
            Button puzzleButton = (Button) table.findViewById(i);
            count++;

            // if there is a "finished" puzzle in db

            if (db.isLevelFinished(levelPack.getPack().getName(), levelPack.getName(),
                    puzzle.getId())
                    || puzzle.getChallenge().getName().equals("5x5 Pack")) {
                // Finished puzzles, and every puzzle in the 5x5 pack, are shown open.
                puzzleButton.setBackgroundResource(R.drawable.active_cell_bg);
                puzzleButton.setEnabled(true);
                unlockedLevels++;
            } else if (count == unlockedLevels) {
                // Check for 6 by 6 Pack 1st level
                if (puzzle.getChallenge().getName().equals("6x6 Pack")
                        && puzzle.getId() == 1) {
                    puzzleButton
                            .setBackgroundResource(R.drawable.active_cell_bg);
                    puzzleButton.setEnabled(true);
                } else if (puzzle.getId() <= 30) {
                    // On the first button of a page where nothing is finished, the pack one size
                    // smaller decides. For a 6x6 puzzle, the lookup uses "5x5 Pack" as both names
                    // and Prefs.levelToDelay(5) as the level, and a score above zero opens the
                    // button.
                    if (unlockedLevels == 1) {
                        // Player has not finished any level on this page yet
                        int prevScore = db.getScore(puzzle.getSize() - 1
                                + "x" + (puzzle.getSize() - 1)
                                + " Pack", puzzle.getSize() - 1
                                + "x"
                                + (puzzle.getSize() - 1)
                                + " Pack",
                                Prefs.levelToDelay(puzzle.getSize() - 1));

                        if (prevScore > 0) {
                            puzzleButton
                                    .setBackgroundResource(R.drawable.active_cell_bg);
                            puzzleButton.setEnabled(true);
                        } else {
                            puzzleButton
                                    .setBackgroundResource(R.drawable.inactive_cell_lock);
                            puzzleButton.setEnabled(false);
                        }
                    } else {
                        puzzleButton
                                .setBackgroundResource(R.drawable.active_cell_bg);
                        puzzleButton.setEnabled(true);
                    }
                } else {
                    // Check for the later pages
                    if (unlockedLevels == 1) {
                        // Player has not finished any level on this page yet
                        int prevScore = db.getScore(puzzle.getSize()
                                + "x" + puzzle.getSize()
                                + " Pack", puzzle.getSize()
                                + "x" + puzzle.getSize()
                                + " Pack", puzzle.getId() - 1);

                        // On later pages, the previous level of the same-size pack decides; for
                        // puzzle 31, the score of level 30 must be above zero.
                        if (prevScore > 0) {
                            puzzleButton
                                    .setBackgroundResource(R.drawable.active_cell_bg);
                            puzzleButton.setEnabled(true);
                        } else {
                            puzzleButton
                                    .setBackgroundResource(R.drawable.inactive_cell_lock);
                            puzzleButton.setEnabled(false);
                        }
                    } else {
                        puzzleButton
                                .setBackgroundResource(R.drawable.active_cell_bg);
                        puzzleButton.setEnabled(true);
                    }
                }

            } else {
                // Every button after the first unfinished one stays locked and cannot be clicked.
                puzzleButton
                        .setBackgroundResource(R.drawable.inactive_cell_lock);
                puzzleButton.setEnabled(false);
            }

            // Makes buttons square; before layout the width is still 0, and the button then keeps
            // its own height until a later resume.
            int width = puzzleButton.getWidth();

            if (width > 0)
                puzzleButton.setHeight(width);

        }

        // The sound setting is read again on every resume and applied as full or zero volume.
        if (Prefs.isSoundEnabled(getActivity())) {
            mediaPlayer.setVolume(1, 1);
        } else {
            mediaPlayer.setVolume(0, 0);
        }

    }

    /**
     * Each page view creates its own player, so it is released with the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mediaPlayer.release();
    }

    @Override
    public void onClick(View v) {
        // Walks the pack's puzzles to find the one at the index stored as the button id; for
        // example, the button for puzzle 31 has id 30 and matches the 31st puzzle. It logs an
        // analytics event, then opens GameActivity with that puzzle's id and challenge.
        int count = 0;
        int levelId = v.getId();
        for (Puzzle puzzle : levelPack.getPuzzles()) {
            if (count++ == levelId) {
                MyApplication.getInstance().trackEvent("Click", "Level Selection",
                        "Selected Level " + puzzle.getId() + " of Pack"
                                + puzzle.getChallenge().getName());

                Intent intent = new Intent(getActivity(),
                        GameActivity.class);
                intent.putExtra("LEVEL_NUMBER_EXTRA", puzzle.getId());
                intent.putExtra("CHALLENGE_EXTRA",
                        puzzle.getChallenge());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            }
        }
    }

}
