/*
 * Draws a square 3x3 grid of dots and turns one touch stroke into an ordered list of cells.
 * Touches go from onTouchEvent to addCellAt, which hit-tests a dot, fills in a dot jumped over in
 * a straight line, and records the result in both pattern and selected. onDraw paints from those
 * two. On lift, a copy of the list goes to the listener. The drawn pattern stays until
 * clearPattern or the next touch-down, and setDisplayMode can turn it red.
 */
package applock.hidephoto.fingerprint.lockapps.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots; the user connects them with one stroke. When the finger lifts, the cells
 * passed through, in order, go to the OnPatternListener.
 */
public class LockPatternView extends View {

    public enum DisplayMode {
        Correct,
        Wrong
    }

    /** One dot of the grid. There is one instance per dot, so cells compare by identity. */
    public static final class PatternCell {
        /**
         * Built once when the class loads. of() hands out these shared instances and throws
         * ArrayIndexOutOfBoundsException for a row or column outside 0 to 2.
         */
        private static final PatternCell[][] CELLS = new PatternCell[3][3];

        static {
            for (int row = 0; row < 3; row++) {
                for (int column = 0; column < 3; column++) {
                    CELLS[row][column] = new PatternCell(row, column);
                }
            }
        }

        public final int row;
        public final int column;

        private PatternCell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static PatternCell of(int row, int column) {
            return CELLS[row][column];
        }

        @Override
        public String toString() {
            return "(row=" + row + ",column=" + column + ")";
        }
    }

    public interface OnPatternListener {
        void onPatternDetected(List<PatternCell> pattern);
    }

    /** Whether the view takes touches. */
    public boolean correct = true;
    /** Draws the touched dots without the line between them ("Hide the pattern line"). */
    public boolean hideLine;

    /**
     * Capacity 9, because each dot can join at most once; selected blocks repeats.
     */
    private final ArrayList<PatternCell> pattern = new ArrayList<>(9);
    /**
     * Mirrors membership in pattern. It makes the repeat test a single lookup and tells onDraw
     * which dots to colour.
     */
    private final boolean[][] selected = new boolean[3][3];
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean inProgress;
    private boolean tactileFeedback;
    private int lineColorRight = Color.WHITE;
    /**
     * Last finger position, used as the end of the trailing line in onDraw.
     */
    private float touchX;
    private float touchY;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setStyle(Paint.Style.FILL);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedback = enabled;
    }

    /** The colour of the line and of the chosen dots while the pattern is not shown as wrong. */
    public void setLineColorRight(int color) {
        lineColorRight = color;
        invalidate();
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                selected[row][column] = false;
            }
        }
        // Also drops the Wrong display, so a new stroke starts in the normal colour.
        displayMode = DisplayMode.Correct;
        inProgress = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // Always square, sized to the smaller side, so cells come out square when the padding is
        // even.
        int side = Math.min(width, height);
        setMeasuredDimension(side, side);
    }

    private float cellWidth() {
        // Width of one column of the content area. Example: 300 px wide with 15 px padding on each
        // side gives 270 / 3 = 90.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        // Middle of a column. With the numbers above, column 2 is at 15 + 2*90 + 45 = 240.
        return getPaddingLeft() + column * cellWidth() + cellWidth() / 2f;
    }

    private float centerY(int row) {
        return getPaddingTop() + row * cellHeight() + cellHeight() / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here and on unknown actions lets the touch pass to other views.
        // Returning true on ACTION_DOWN is what keeps the following moves coming.
        if (!correct || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                addCellAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // A fast move batches several points in one event. Walking its history as well
                // keeps the finger from skipping past a dot between frames.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                addCellAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                // Passes a copy, so the listener keeps it when the next touch-down clears the
                // list. A tap that hits no dot reports nothing. The pattern stays selected and
                // drawn after the lift.
                if (!pattern.isEmpty()) {
                    inProgress = false;
                    if (listener != null) {
                        listener.onPatternDetected(new ArrayList<>(pattern));
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    private void addCellAt(float x, float y) {
        touchX = x;
        touchY = y;
        // A hit needs the touch to fall within 35% of a cell's smaller side from a dot's centre,
        // which is 31.5 px for 90 px cells. This way, brushing a cell's corner on the way to a
        // neighbour does not select it.
        float radius = Math.min(cellWidth(), cellHeight()) * 0.35f;
        // The int cast truncates toward zero, so a point just left of or above the content maps to
        // index 0. The distance test below then rejects it: for example, x 10 against a centre of
        // 60 is 50 px away.
        int column = (int) ((x - getPaddingLeft()) / cellWidth());
        int row = (int) ((y - getPaddingTop()) / cellHeight());
        // A point outside the grid, or on a dot already in the pattern, is ignored.
        if (row < 0 || row > 2 || column < 0 || column > 2 || selected[row][column]) {
            return;
        }
        if (Math.hypot(x - centerX(column), y - centerY(row)) > radius) {
            return;
        }
        if (!pattern.isEmpty()) {
            // A stroke straight over a dot, as from a corner to the opposite corner, takes it in.
            PatternCell last = pattern.get(pattern.size() - 1);
            int rowGap = row - last.row;
            int columnGap = column - last.column;
            // Both gaps must be 0 or 2. (0,0) to (2,2) gives the middle (1,1), and (0,0) to (0,2)
            // gives (0,1). (0,0) to (1,2) has a gap of 1 and adds nothing. Both gaps being 0
            // cannot happen here, because that dot is already selected.
            if ((Math.abs(rowGap) == 2 || rowGap == 0) && (Math.abs(columnGap) == 2 || columnGap == 0)) {
                int middleRow = last.row + rowGap / 2;
                int middleColumn = last.column + columnGap / 2;
                // A middle dot that is already chosen is passed over, not repeated.
                if (!selected[middleRow][middleColumn]) {
                    // The middle dot goes in before the target, so the list keeps stroke order.
                    select(middleRow, middleColumn);
                }
            }
        }
        select(row, column);
        inProgress = true;
        if (tactileFeedback) {
            // FLAG_IGNORE_VIEW_SETTING vibrates even when the view's own haptic setting is off. It
            // fires once per call, including when a middle dot was added as well.
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
        }
    }

    private void select(int row, int column) {
        selected[row][column] = true;
        pattern.add(PatternCell.of(row, column));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(cellWidth(), cellHeight());
        // Red when the display mode is Wrong, otherwise lineColorRight. The same colour fills the
        // chosen dots.
        int color = displayMode == DisplayMode.Wrong ? Color.RED : lineColorRight;
        linePaint.setColor(color);
        // Line width and dot radii scale with the cell. For 90 px cells the line is 7.5 px wide, a
        // chosen dot's coloured disc has a 15 px radius, and every dot's white centre has a 7.5 px
        // radius.
        linePaint.setStrokeWidth(size / 12f);
        for (int i = 1; i < pattern.size() && !hideLine; i++) {
            PatternCell from = pattern.get(i - 1);
            PatternCell to = pattern.get(i);
            canvas.drawLine(centerX(from.column), centerY(from.row), centerX(to.column), centerY(to.row), linePaint);
        }
        // The trailing segment to the finger shows only mid-stroke. ACTION_UP clears inProgress,
        // so the segment disappears on lift. hideLine suppresses it as well.
        if (inProgress && !pattern.isEmpty() && !hideLine) {
            PatternCell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, linePaint);
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                if (selected[row][column]) {
                    dotPaint.setColor(color);
                    canvas.drawCircle(centerX(column), centerY(row), size / 6f, dotPaint);
                }
                // The white centre is drawn after the colour fill, so every dot, chosen or not,
                // keeps a white core.
                dotPaint.setColor(Color.WHITE);
                canvas.drawCircle(centerX(column), centerY(row), size / 12f, dotPaint);
            }
        }
    }
}
