/*
 * Draws a 3x3 grid of dots and records the cells that a single finger touch passes over.
 * onTouchEvent adds a cell to the pattern when a touch point falls inside that cell's hit circle,
 * and reports progress to the listener with a copy of the list. Lifting the finger reports the
 * whole pattern. The owner can then set DisplayMode.Wrong to colour it as wrong, or call
 * clearPattern. onDraw redraws everything from the pattern list, the display mode and the last
 * touch point.
 */
package com.neusoft.snap.security.screenlock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid on which the user draws a lock pattern with one finger: cells are joined as the
 * finger passes over them, each cell at most once.
 */
public class ScreenLockPatternView extends View {

    /** One cell of the grid; the nine instances are shared, so equal cells are the same object. */
    public static final class Cell {
        /**
         * The nine cells are made once, so Cell.of returns the same object each time. That lets
         * pattern.contains, which uses identity equality here, spot repeats.
         */
        private static final Cell[][] CELLS = new Cell[3][3];
        static {
            for (int i = 0; i < 9; i++) {
                CELLS[i / 3][i % 3] = new Cell(i / 3, i % 3);
            }
        }
        public final int row;
        public final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /**
         * Row and column must each be from 0 to 2, or the array lookup throws.
         */
        public static Cell of(int row, int column) {
            return CELLS[row][column];
        }

        @Override
        public String toString() {
            return "(" + row + "," + column + ")";
        }
    }

    public enum DisplayMode { Correct, Wrong }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternProgress(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    private final List<Cell> pattern = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    /**
     * While false, onTouchEvent returns false, so touches go to other views and the pattern stays
     * as it is.
     */
    private boolean inputEnabled = true;
    /**
     * True only between a down event and an up or cancel event; while true, onDraw also draws a
     * line from the last cell to the finger.
     */
    private boolean drawing;
    private float touchX, touchY;

    public ScreenLockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(8);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void clearPattern() {
        pattern.clear();
        drawing = false;
        displayMode = DisplayMode.Correct;
        invalidate();
        if (listener != null) {
            listener.onPatternCleared();
        }
    }

    public void enableInput() {
        inputEnabled = true;
    }

    public void disableInput() {
        inputEnabled = false;
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    /**
     * Cells are squares sized to the shorter side, so a 300x450 view gets 100-pixel cells and the
     * grid sits at the top-left.
     */
    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centre(int index) {
        return cellSize() * (index + 0.5f);
    }

    /** The cell whose circle holds the point, or null. */
    private Cell cellAt(float x, float y) {
        float size = cellSize();
        int column = (int) (x / size);
        int row = (int) (y / size);
        // The size check comes after the division because a zero-sized view gives Infinity or NaN,
        // and a NaN cast to int becomes 0, which would pass the range check.
        if (size <= 0 || row < 0 || row > 2 || column < 0 || column > 2) {
            return null;
        }
        float dx = x - centre(column);
        float dy = y - centre(row);
        // The hit radius is 0.4 of a cell, since 0.16 is 0.4 squared. With 100-pixel cells, the
        // point (140, 60) is column 1, row 0, with dx -10 and dy 10; 200 is at most 1600, so it
        // hits cell (0,1). The point (-10, 0) truncates to column 0 but fails the test, with dx
        // -60.
        return dx * dx + dy * dy <= size * size * 0.16f ? Cell.of(row, column) : null;
    }

    private void addCellAt(float x, float y) {
        Cell cell = cellAt(x, y);
        // A cell already in the pattern is skipped, so passing over it again neither adds nor
        // reports anything.
        if (cell != null && !pattern.contains(cell)) {
            pattern.add(cell);
            if (listener != null) {
                // Listeners get a copy, so later changes to the live list do not affect what they
                // kept.
                listener.onPatternProgress(new ArrayList<>(pattern));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch always starts a new pattern and resets the colour to Correct, even
                // if the last pattern was shown as wrong.
                pattern.clear();
                displayMode = DisplayMode.Correct;
                drawing = true;
                if (listener != null) {
                    listener.onPatternStart();
                }
                addCellAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                // The batched history points are checked too, so a fast swipe does not skip the
                // cells it crossed between two events.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                addCellAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
                addCellAt(touchX, touchY);
                drawing = false;
                // A touch that ends without hitting any cell reports nothing.
                if (listener != null && !pattern.isEmpty()) {
                    listener.onPatternDetected(new ArrayList<>(pattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled touch ends in onPatternCleared, not in onPatternDetected.
                clearPattern();
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Lines and chosen dots take one colour for the Wrong mode and another for Correct; dots
        // not in the pattern are light grey.
        int lineColor = displayMode == DisplayMode.Wrong ? Color.rgb(0xE5, 0x39, 0x35) : Color.rgb(0x1E, 0x6F, 0xD9);
        // Dots are drawn at 0.15 of a cell, smaller than the 0.4 hit radius used by cellAt.
        float radius = cellSize() * 0.15f;
        paint.setStyle(Paint.Style.FILL);
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                paint.setColor(pattern.contains(Cell.of(row, column)) ? lineColor : Color.LTGRAY);
                canvas.drawCircle(centre(column), centre(row), radius, paint);
            }
        }
        paint.setColor(lineColor);
        // Consecutive cells are joined in the order they were added, so the lines follow the
        // drawing order.
        for (int i = 1; i < pattern.size(); i++) {
            Cell from = pattern.get(i - 1);
            Cell to = pattern.get(i);
            canvas.drawLine(centre(from.column), centre(from.row), centre(to.column), centre(to.row), paint);
        }
        if (drawing && !pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centre(last.column), centre(last.row), touchX, touchY, paint);
        }
    }
}
