/*
 * Draws a square grid puzzle and lets the player join each pair of same-colored endpoints by
 * dragging a trail through adjacent cells. loadLevel, nextLevel and previousLevel pick the current
 * Puzzle from a Challenge and take its flows and size. onSizeChanged turns that size into pixel
 * cells, and onDraw paints endpoints, grid lines and trails from the flows. onTouchEvent starts,
 * extends or cuts trails and counts moves. When every flow is complete and every cell is covered,
 * it stores the best move count in ProgressDatabase and opens a win dialog. The host context must
 * be a GameActivity, which receives the move count, completion, best moves and the state of its
 * arrow buttons.
 */
package com.king.Line.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.king.Line.R;
import com.king.Line.data.ProgressDatabase;
import com.king.Line.model.Challenge;
import com.king.Line.model.Flow;
import com.king.Line.model.Point;
import com.king.Line.model.Puzzle;
import com.king.Line.model.Trail;
import com.king.Line.util.Prefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Widget to display, check and adjust a GameBoard
 */
public class GameBoard extends View {

    /**
     * Puzzle being played; it is null until loadLevel runs, so drawing, touch handling and
     * navigation all need loadLevel to have been called first.
     */
    private Puzzle level;
    // number of cells in a row or column
    private int gridSize = 5;
    /**
     * Id of the current puzzle; nextLevel and previousLevel step it by one and then look up the
     * puzzle that has that id.
     */
    private int levelId;
    /**
     * Challenge whose puzzle list supplies the first and last ids that bound navigation.
     */
    private Challenge pack;
    /**
     * Pixel size of one cell, set in onSizeChanged from the view size and gridSize; every
     * cell-to-pixel conversion and the pipe stroke width derive from these.
     */
    private int cellWidth;
    private int cellHeight;
    private Rect cellRect = new Rect();
    private Paint gridPaint = new Paint();
    private Paint pipePaint = new Paint();
    private Paint circlePaint = new Paint();
    private Path pipePath = new Path();
    /**
     * Flows of the current level as returned by Puzzle.getFlows; each has two endpoints and, once
     * the player draws on it, a Trail.
     */
    private ArrayList<Flow> flows;
    /**
     * Flow whose trail the current drag extends; set on ACTION_DOWN and null when the touch-down
     * hit neither an endpoint nor a trail, which makes the following moves do nothing.
     */
    private Flow activeFlow = null;
    /**
     * Created once in the constructor and released in onDetachedFromWindow; muting is done through
     * volume, so start is called the same way whether sound is on or off.
     */
    private MediaPlayer forwardSound, leakSound, flowSound;
    private Vibrator vibrator;
    private boolean vibrationOn;
    /**
     * Counts touch-downs that start or edit a trail, not cells crossed; it goes back to 0 on level
     * change, on reset and after a win.
     */
    private int moveCount;
    private ProgressDatabase bestMovesStore;
    /**
     * Starts at 1 and rises on each next level or replay; the win path shows an interstitial once
     * it reaches 5 and then sets it to 0.
     */
    private int adCounter = 1;

    /**
     * Creates the board view.
     *
     * @param context The context that owns the board.
     *
     */
    public GameBoard(Context context, AttributeSet attrs) {
        // Paints, players and preferences are set up once here; sound and vibration can be changed
        // later through setSoundOnOff and setVibrationOnOff.
        super(context, attrs);

        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(Color.WHITE);
        // The border is 2 pixels wide
        gridPaint.setStrokeWidth(2);

        pipePaint.setStyle(Paint.Style.STROKE);
        pipePaint.setColor(Color.GREEN);
        pipePaint.setStrokeCap(Paint.Cap.ROUND);
        pipePaint.setStrokeJoin(Paint.Join.ROUND);
        pipePaint.setAntiAlias(true);

        // MediaPlayer.create returns an already prepared player, so start can be called later
        // without a separate prepare step.
        forwardSound = MediaPlayer.create(getContext(), R.raw.forward);
        leakSound = MediaPlayer.create(getContext(), R.raw.leak);
        flowSound = MediaPlayer.create(getContext(), R.raw.flow);
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);

        // Volume 0 keeps the players usable while silent, so the playback calls in onTouchEvent
        // need no separate sound check.
        if (Prefs.isSoundEnabled(getContext())) {
            forwardSound.setVolume(1, 1);
            flowSound.setVolume(1, 1);
            leakSound.setVolume(1, 1);
        } else {
            forwardSound.setVolume(0, 0);
            flowSound.setVolume(0, 0);
            leakSound.setVolume(0, 0);
        }

        vibrationOn = Prefs.isVibrationEnabled(getContext());

        moveCount = 0;
        bestMovesStore = new ProgressDatabase(getContext());
    }

    /**
     * Determine the cell for a column
     *
     * @param x the column (in pixels)
     * @return the cell number
     */
    private int toColumn(int x) {
        // Integer division maps a pixel to a cell: with left padding 10 and cells 60 wide, x = 135
        // gives (135 - 10) / 60 = 2.
        return (x - getPaddingLeft()) / cellWidth;
    }

    /**
     * True only for cells sharing a side: (2,3) and (2,4) give 0 + 1 = 1, while the diagonal pair
     * (2,3) and (3,4) gives 2.
     */
    private boolean isAdjacent(int x1, int y1, int x2, int y2) {
        return Math.abs(x1 - x2) + Math.abs(y1 - y2) == 1;
    }

    /**
     * Determine the cell for a row
     *
     * @param y the row (in pixels)
     * @return the cell number
     */
    private int toRow(int y) {
        return (y - getPaddingTop()) / cellHeight;
    }

    /**
     * Determine the column for a cell
     *
     * @param c The cell
     * @return the column (in pixels)
     */
    private int columnToX(int c) {
        // Inverse of toColumn, giving a cell's left edge: cell 2 with cells 60 wide and padding 10
        // starts at 2 * 60 + 10 = 130, and adding cellWidth / 2 gives its center, 160.
        return (c *cellWidth)+getPaddingLeft();
    }

    /**
     * Determine the row for a cell
     *
     * @param r The cell
     * @return The row (in pixels)
     */
    private int rowToY(int r) {
        return (r *cellHeight)+getPaddingTop();
    }

    /**
     * The title is sent only when the hosting context implements ResultListener; otherwise nothing
     * is shown.
     */
    private void updateTitle() {

        if (getContext() instanceof ResultListener) {
            ResultListener listener = (ResultListener) getContext();
            listener.onResult("Puzzle " + level.getId() + " - " + level.getSize() + "x" + level.getSize());
        }
    }

    /**
     * Reads the stored best move count for the current puzzle, keyed by pack id, challenge name
     * and puzzle id, and sets the GameActivity's best moves text and arrow buttons from it. Next
     * is enabled only when the puzzle has a record above 0 and is not the last puzzle of the pack;
     * previous is disabled only on the first puzzle. A result of 0 or less is shown as "-".
     */
    private int updateNavigation() {
        String txt = "Best moves : -";
        int result = bestMovesStore.getBestMoves(level.getChallenge().getPack().getId(), level.getChallenge().getName(), level.getId());

        if (result > 0) {
            txt = "Best moves : " + result;
            // Puzzles are compared by id against the last entry of the pack's list, so the list
            // order defines which puzzle counts as last.
            if (level.getId() != pack.getPuzzles().get(pack.getPuzzles().size() - 1).getId()) {
                ((GameActivity) getContext()).nextButton.setEnabled(true);
                ((GameActivity) getContext()).nextButton.setBackgroundResource(R.drawable.right_arrow_white);
            } else {
                ((GameActivity) getContext()).nextButton.setEnabled(false);
                ((GameActivity) getContext()).nextButton.setBackgroundResource(R.drawable.right_arrow_gray);
            }
        } else {
            ((GameActivity) getContext()).nextButton.setEnabled(false);
            ((GameActivity) getContext()).nextButton.setBackgroundResource(R.drawable.right_arrow_gray);
        }

        if (level.getId() == pack.getPuzzles().get(0).getId()) {
            ((GameActivity) getContext()).previousButton.setEnabled(false);
            ((GameActivity) getContext()).previousButton.setBackgroundResource(R.drawable.left_arrow_gray);
        } else {
            ((GameActivity) getContext()).previousButton.setEnabled(true);
            ((GameActivity) getContext()).previousButton.setBackgroundResource(R.drawable.left_arrow_white);
        }

        ((GameActivity) getContext()).setBestMovesText(txt);

        return result;
    }

    /**
     * Returns the first flow with an endpoint on the given cell, or null when the cell holds no
     * endpoint; matching goes through Point.equals because callers pass newly built Point objects.
     */
    public Flow flowAt(Point point) {
        for (Flow flow : flows) {
            if (flow.getStart().equals(point) || flow.getEnd().equals(point)) {
                return flow;
            }
        }
        return null;
    }

    /**
     * Clears each existing trail in place rather than removing it, so flows keep their Trail
     * objects; the GameActivity's move count and completion go back to 0.
     */
    public void reset() {

        MyApplication.getInstance().trackEvent("Click", "Btn Reset Level", "Puzzle " + level.getChallenge().getName() + " of Level " + level.getId());

        for (Flow flow : flows) {
            if (flow.getTrail() != null) {
                Trail t = flow.getTrail();
                t.reset();
            }
        }
        moveCount = 0;
        ((GameActivity) getContext()).setMoveCount("" + moveCount);
        ((GameActivity) getContext()).setCompletion(0 + "%");
        invalidate();
    }

    /**
     * Must run before the board is drawn or touched; it selects the puzzle whose id equals levelId
     * and makes its flows and size current.
     */
    public void loadLevel(Challenge pack, int levelId) {

        this.pack = pack;
        this.levelId = levelId;

        for (Puzzle puzzle : pack.getPuzzles()) {
            if (puzzle.getId() == this.levelId) {
                this.level = puzzle;
                break;
            }
        }

        this.flows = level.getFlows();
        this.gridSize = level.getSize();
        moveCount = 0;
        updateTitle();
        // Called for its effect on the arrow buttons and best moves text; the returned record is
        // not used here.
        updateNavigation();
        invalidate();
    }

    /**
     * Return the flow that has a path through a given point
     */
    public Flow flowCovering(Point p) {
        // Returns the first flow whose trail contains p; flows never drawn have a null trail and
        // are skipped. Used for hit testing, for the full-board check and for the completion
        // count.
        for (Flow f : flows) {
            if (f.getTrail() != null && f.getTrail().contains(p)) {
                return f;
            }
        }
        return null;
    }

    /**
     * Moves to the puzzle whose id is one higher while the current id is below the last puzzle's
     * id. On the last puzzle it shows a non-cancelable dialog whose OK finishes the activity. In
     * both cases the title, navigation and trails are refreshed for whatever level is then
     * current.
     */
    public void nextLevel() {

        adCounter++;

        MyApplication.getInstance().trackEvent("Click", "Btn Next Level", "Puzzle " + level.getChallenge().getName() + " from Level " + level.getId());

        if (levelId < pack.getPuzzles().get(pack.getPuzzles().size() - 1).getId()) {
            levelId++;

            for (Puzzle puzzle : pack.getPuzzles()) {
                if (puzzle.getId() == this.levelId) {
                    this.level = puzzle;
                    break;
                }
            }

            this.flows = level.getFlows();
            this.gridSize = level.getSize();
        } else {
            AlertDialog dialog = new AlertDialog.Builder(getContext()).setCancelable(false).setTitle("This Pack Completed").
                    setMessage("Enjoy with next pack").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((Activity) getContext()).finish();
                }
            }).create();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#412900")));
            dialog.show();
        }
        updateTitle();
        updateNavigation();
        moveCount = 0;
        // reset clears every trail of the now current flows, so a level visited before starts
        // empty, and pushes 0 moves and 0% to the GameActivity.
        reset();
        invalidate();
    }

    /**
     * Mirror of nextLevel: steps the id down while it is above the first puzzle's id, and
     * otherwise shows a toast and keeps the level.
     */
    public void previousLevel() {

        MyApplication.getInstance().trackEvent("Click", "Btn Previous Level", "Puzzle " + level.getChallenge().getName() + " from Level " + level.getId());

        if (levelId > pack.getPuzzles().get(0).getId()) {
            levelId--;
            for (Puzzle puzzle : pack.getPuzzles()) {
                if (puzzle.getId() == this.levelId) {
                    this.level = puzzle;
                    break;
                }
            }

            this.flows = level.getFlows();
            this.gridSize = level.getSize();
        } else {
            Toast.makeText(getContext(), "No previous level in this Challenge!", Toast.LENGTH_LONG).show();
        }
        updateTitle();
        updateNavigation();
        reset();
        moveCount = 0;
        invalidate();
    }

    /**
     * Draw the view
     *
     * @param canvas canvas to draw to
     */
    @Override
    protected void onDraw(Canvas canvas) {

        // Endpoints are drawn first, then grid lines, then trails, so the pipes appear on top of
        // both. Circles sit at the cell center with radius cellWidth / 3: for 100-pixel cells and
        // no padding, column 2 gives center x 200 + 50 = 250 and radius 33.
        for (Flow f : flows) {
            circlePaint.setColor(f.getColor());
            canvas.drawCircle(columnToX(f.getStart().getX()) + cellWidth / 2, rowToY(f.getStart().getY()) + cellHeight / 2, cellWidth / 3, circlePaint);
            canvas.drawCircle(columnToX(f.getEnd().getX()) + cellWidth / 2, rowToY(f.getEnd().getY()) + cellHeight / 2, cellWidth / 3, circlePaint);

        }

        // i is the row and j the column, outlining gridSize * gridSize cells.
        for (int i = 0; i < gridSize; i++) {
            for (int j = 0; j < gridSize; j++) {
                int x = columnToX(j);
                int y = rowToY(i);
                cellRect.set(x, y, x + cellWidth, y + cellHeight);
                canvas.drawRect(cellRect, gridPaint);
            }
        }

        for (Flow flow : flows) {

            // The shared path is cleared for each flow, so a flow without a trail draws an empty
            // path rather than the previous flow's trail.
            pipePath.reset();
            pipePaint.setColor(flow.getColor());

            if (flow.getTrail() != null && flow.getTrail().size() > 0) {
                List<Point> points = flow.getTrail().getPoints();
                Point first = points.get(0);
                // The trail is drawn as straight segments between cell centers, in the order its
                // points are stored.
                pipePath.moveTo(columnToX(first.getX()) + cellWidth / 2, rowToY(first.getY()) + cellHeight / 2);

                // Add lines to each one until finished
                for (int i = 1; i < points.size(); i++) {
                    Point next = points.get(i);
                    pipePath.lineTo(columnToX(next.getX()) + cellWidth / 2, rowToY(next.getY()) + cellHeight / 2);
                }
            }

            canvas.drawPath(pipePath, pipePaint);
        }
    }

    /**
     * Tells Android how much space to use for the view
     *
     * @param widthMeasureSpec  requested width
     * @param heightMeasureSpec requested height
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the smaller inner side so the board stays square: an inner area of 600 by 900
        // gives 600, and the padding is then added back on each side.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Use the smaller of the available width and height
        int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int pref = Math.min(w, h);

        // Make the view square
        setMeasuredDimension(pref + getPaddingLeft() + getPaddingRight(), pref + getPaddingTop() + getPaddingBottom());

        // Pipe width is a third of a cell, the same as the endpoint radius; it uses whatever
        // cellWidth onSizeChanged last set.
        pipePaint.setStrokeWidth(cellWidth / 3);
    }

    /**
     * Reposition and resizes the cells whenever the size changes
     *
     * @param w    width of the board
     * @param h    height of the board
     * @param oldw previous width of the board
     * @param oldh previous height of the board
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Figure out how big each cell is
        int strokeWidth = Math.max(1, (int) gridPaint.getStrokeWidth());
        // Subtracting the grid stroke keeps the outer border inside the view: width 510, no
        // padding, stroke 2 and gridSize 5 give (510 - 2) / 5 = 101 pixels per cell, with the
        // remainder dropped by integer division.
        cellWidth = (w - getPaddingLeft() - getPaddingRight() - strokeWidth) / gridSize;
        cellHeight = (h - getPaddingTop() - getPaddingBottom() - strokeWidth) / gridSize;

        pipePaint.setStrokeWidth(cellWidth / 3);

    }

    /**
     * This method acts on a touch event on the board
     *
     * @params MotionEvent event The motion event to handle
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Convert to our cell coordinates the column and row of the touch
        int x = (int) event.getX();
        int y = (int) event.getY();
        int col = toColumn(x);
        int row = toRow(y);


        // Touches before the first or past the last row or column are consumed but otherwise
        // ignored.
        if (col < 0 || row < 0 || col >= gridSize || row >= gridSize)
            return true;

        // A touch-down on a cell already on a trail edits that trail, and this takes precedence
        // over starting a new one at an endpoint. A touch-down on a bare endpoint replaces that
        // flow's trail with a new one that starts there.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Point p = new Point(col, row);
            Flow f = flowAt(p);
            Flow leaky = flowCovering(p);
            if (leaky != null) {
                leaky.getTrail().toggle(new Point(col, row));
                activeFlow = leaky;
                moveCount++;
            } else if (f != null) {
                Trail t = new Trail();
                t.toggle(new Point(col, row));
                f.setTrail(t);
                activeFlow = f;
                moveCount++;
            } else {
                // Touching an empty cell leaves no active flow, so the ACTION_MOVE events that
                // follow change nothing.
                activeFlow = null;
            }

            ((GameActivity) getContext()).setMoveCount("" + moveCount);

            invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {


            // Moves only act while a flow with a non-empty trail is being dragged.
            if (activeFlow != null && activeFlow.getTrail() != null && !activeFlow.getTrail().isEmpty()) {

                Point p = new Point(col, row);

                // toggle if it's adjacent to previous point
                // column and row of last point in trail
                List<Point> points = activeFlow.getTrail().getPoints();
                Point last = points.get(points.size() - 1);
                Flow leaky = flowCovering(p);
                Flow f = flowAt(p);

                // A step is taken only when the cell shares a side with the trail's last point,
                // the flow is still incomplete or the cell is already on its own trail, and the
                // cell is not another flow's endpoint. For example, dragging red from (1,1) to
                // (1,2), where blue's trail passes, is allowed; moving onto blue's endpoint is not
                // and plays the leak sound instead.
                if (isAdjacent(last.getX(), last.getY(), col, row)
                        && ((!activeFlow.isComplete()) || leaky == activeFlow)
                        && (f == null || f == activeFlow)) {
                    activeFlow.getTrail().toggle(p);

                    // Crossing another flow's trail cuts that trail at the crossed point, so the
                    // crossed cell goes to the active flow.
                    if (leaky != null && leaky != activeFlow) {
                        leaky.getTrail().truncateFrom(p);
                    }

                    // Reaching the active flow's own endpoint is the only place where the win is
                    // checked.
                    if (f == activeFlow) {
                        forwardSound.start();

                        if (vibrationOn) {
                            vibrator.vibrate(100);
                        }

                        // allComplete needs isComplete on every flow; allFull additionally needs
                        // every cell to lie on some trail.
                        boolean allComplete = true;
                        boolean allFull = true;
                        for (Flow f2 : flows) {

                            if (!f2.isComplete()) {
                                allComplete = false;
                                allFull = false;
                            }
                        }

                        if (allFull) {
                            for (int i = 0; i < gridSize && allFull; i++) {
                                for (int j = 0; j < gridSize && allFull; j++) {
                                    // Any uncovered cell sets allFull to false, and the loop
                                    // conditions then stop both loops early.
                                    if (flowCovering(new Point(i, j)) == null) {
                                        allFull = false;

                                    }
                                }
                            }
                        }
                        if (allFull) {
                            flowSound.start();

                            // A stored value of 0 or less means there is no record, so the first
                            // win always saves; later wins save only a lower move count.
                            int result = bestMovesStore.getBestMoves(level.getChallenge().getPack().getId(), level.getChallenge().getName(), level.getId());
                            if (moveCount < result || result <= 0) {
                                bestMovesStore.setBestMoves(level.getChallenge().getPack().getId(), level.getChallenge().getName(), level.getId(), moveCount);
                            }
                            bestMovesStore.setCompleted(level.getChallenge().getPack().getId(), level.getChallenge().getName(), level.getId(), true);

                            // The win dialog cannot be closed with back or an outside touch, so
                            // the player must pick one of its three buttons.
                            final Dialog dialog = new Dialog(getContext());
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.level_won_dialog_layout);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);
                            Button levelAgain = (Button) dialog.findViewById(R.id.level_again);
                            Button backToMenu = (Button) dialog.findViewById(R.id.back_to_menu);
                            Button nextLevel = (Button) dialog.findViewById(R.id.next_level);

                            // Replays the same level: trails are cleared, navigation is refreshed
                            // (a record now exists, so next may become enabled), and the ad
                            // counter is advanced.
                            levelAgain.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    reset();
                                    updateNavigation();
                                    adCounter++;
                                    reset();
                                    dialog.dismiss();

                                    MyApplication.getInstance().trackEvent("Click", "Dlg Play Again", "Puzzle " + level.getChallenge().getName() + " on Level " + level.getId());
                                }
                            });

                            backToMenu.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();

                                    MyApplication.getInstance().trackEvent("Click", "Dlg Back to Menu", "Puzzle " + level.getChallenge().getName() + " after Level " + level.getId());

                                    forwardSound.release();
                                    ((Activity) getContext()).finish();

                                }
                            });

                            nextLevel.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();

                                    MyApplication.getInstance().trackEvent("Click", "Dlg Next Level", "Puzzle " + level.getChallenge().getName() + " from Level " + level.getId());

                                    // nextLevel moves on, or shows the pack-completed dialog when
                                    // this was the last puzzle.
                                    nextLevel();
                                }
                            });

                            // The move count is sent here, before it is reset below.
                            MyApplication.getInstance().trackEventWithValue("Level Complete", "Puzzle " + level.getChallenge().getName(), "Level " + level.getId(), (long) moveCount);

                            dialog.show();


                            // Reset after the record and the analytics event have used it, so the
                            // next attempt counts from 0.
                            moveCount = 0;
                            // Example: from the starting 1, two next levels and two replays bring
                            // adCounter to 5, so this win shows an ad and the count restarts at 0.
                            if (adCounter >= 5) {
                                ((GameActivity) getContext()).showInterstitial();
                                adCounter = 0;
                            }

                        } else if (allComplete) {
                            // All flows are joined but some cells are still empty, so the level is
                            // not counted as won.
                            Toast.makeText(getContext(), "Fill the pipe to completed the level", Toast.LENGTH_SHORT).show();
                            MyApplication.getInstance().trackEventWithValue("Flows Complete", "Puzzle " + level.getChallenge().getName(), "Level " + level.getId(), (long) moveCount);
                        }
                    }
                    invalidate();

                } else if (f != null && f != activeFlow) {
                    // Moving onto another flow's endpoint only plays the leak sound; no trail
                    // changes.
                    leakSound.start();

                }


            }

        }

        // Coverage is counted after this event is applied, so the percentage shown includes this
        // move. On a 5x5 board with 12 covered cells, that is 12 * 100 / 25 = 48%.
        int count = 0;
        for (int i = 0; i < gridSize; i++)
            for (int j = 0; j < gridSize; j++)
                if (flowCovering(new Point(i, j)) != null)
                    count++;

        int percent = (count * 100) / (gridSize * gridSize);

        ((GameActivity) getContext()).setCompletion(percent + "%");

        return true;
    }

    /**
     * Mutator to set the color of the pipes
     *
     * @param c the color
     */
    public void setColor(int c) {
        pipePaint.setColor(c);
        invalidate();
    }

    /**
     * The forward, leak and flow sounds all follow this switch, as they do in the constructor.
     */
    public void setSoundOnOff(boolean enabled) {
        if (enabled) {
            forwardSound.setVolume(1, 1);
            leakSound.setVolume(1, 1);
            flowSound.setVolume(1, 1);
        } else {
            forwardSound.setVolume(0, 0);
            leakSound.setVolume(0, 0);
            flowSound.setVolume(0, 0);
        }
    }

    public void setVibrationOnOff(boolean enabled) {
        // Read only when a trail reaches its own endpoint, so the change applies from the next
        // connection.
        vibrationOn = enabled;
    }

    /**
     * The board leaves its window when the game screen closes, by whichever way it is left, so
     * the three players are released here.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        forwardSound.release();
        leakSound.release();
        flowSound.release();
    }
}
