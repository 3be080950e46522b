/*
 * Draws a 7-column month grid: the first row holds week names and each later row a week, with the
 * day in cell (row, col) found from the column of the 1st and the month length. Date lists are
 * parsed into yyyyMMdd integer keys in two maps, one for background pictures and one for marks;
 * onDraw looks up the shown year and month in them and draws background, then mark, then the
 * number. showCalendar switches month and re-measures, since the row count changes; a tap maps its
 * down and up points back to a cell and reports it.
 */
package com.fenrotix.uncleserver.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Month grid for sign-in: a week-name row (Sunday first), then one row per week. Dates given as
 * "yyyy-MM-dd" (month and day may be unpadded) get a background picture and/or a mark picture;
 * only those in the shown month appear. A tap on a day reports its row, column and "yyyy-MM-dd".
 */
public class NewSignCalendar extends View {

    /**
     * Sunday first, matching firstColumn, where Sunday is column 0.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private int year;
    /** 1-12 */
    private int month;
    /** yyyyMMdd -> drawable res */
    private final Map<Integer, Integer> marks = new HashMap<>();
    private final Map<Integer, Integer> backgrounds = new HashMap<>();
    /**
     * Drawables are cached per resource id, so each picture loads once for all the days that use
     * it.
     */
    private final SparseArray<Drawable> drawables = new SparseArray<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Where the last touch went down, compared with the lift point to tell a tap.
     */
    private float downX, downY;
    private OnCalendarClickListener onCalendarClickListener;
    private OnCalendarDateChangedListener onCalendarDateChangedListener;

    public NewSignCalendar(Context context) {
        this(context, null);
    }

    public NewSignCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        // Calendar counts months from 0, so 1 is added to keep month in 1-12.
        month = now.get(Calendar.MONTH) + 1;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    public void showCalendar(int year, int month) {
        this.year = year;
        this.month = month;
        // A month can need four, five or six week rows, so the height is measured again, not only
        // redrawn.
        requestLayout();
        invalidate();
        // The listener hears every call, even one that shows the same month again.
        if (onCalendarDateChangedListener != null) {
            onCalendarDateChangedListener.onCalendarDateChanged(year, month);
        }
    }

    public void addMarks(List<String> dates, int res) {
        // Entries add to those held; a date given again takes the newest resource.
        put(marks, dates, res);
    }

    public void setCalendarDaysBgColor(List<String> dates, int res) {
        put(backgrounds, dates, res);
    }

    /**
     * Nothing is redrawn here; call resetCalender to show the cleared grid. The drawable cache is
     * kept.
     */
    public void clearAll() {
        marks.clear();
        backgrounds.clear();
    }

    /** Redraws with the marks now held. */
    public void resetCalender() {
        invalidate();
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        onCalendarClickListener = listener;
    }

    public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
        onCalendarDateChangedListener = listener;
    }

    private static void put(Map<Integer, Integer> map, List<String> dates, int res) {
        for (String date : dates) {
            int key = key(date);
            // Unparsable dates, key -1, are skipped.
            if (key > 0) {
                map.put(key, res);
            }
        }
    }

    /** "2024-3-05" (anything after the day ignored) gives 20240305; unparsable gives -1. */
    private static int key(String date) {
        try {
            // Splitting on a hyphen or whitespace turns "2024-03-05 10:00" into 2024, 03, 05,
            // 10:00, of which only the first three are used; too few parts or a non-number throws
            // and lands in the catch.
            String[] parts = date.trim().split("[-\\s]");
            return Integer.parseInt(parts[0]) * 10000 + Integer.parseInt(parts[1]) * 100 + Integer.parseInt(parts[2]);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** Sunday-first column of the 1st of the shown month. */
    private int firstColumn() {
        Calendar c = Calendar.getInstance();
        // clear drops the current time and other fields, so only the set date counts.
        c.clear();
        c.set(year, month - 1, 1);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; March 2024 starts on a Friday, 6,
        // so column 5.
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        // The actual maximum follows leap years: February 2024 gives 29.
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private int rows() {
        // Ceiling of (first column + days) / 7: March 2024 is (5 + 31 + 6) / 7 = 6 rows; February
        // 2015, starting on a Sunday, is (0 + 28 + 6) / 7 = 4.
        return (firstColumn() + daysInMonth() + 6) / 7;
    }

    /** Day of the shown month in that grid cell, or 0 for an empty cell. */
    int dayAt(int row, int col) {
        // Cells before the 1st come out below 1 and cells after the last day above it: row 0,
        // column 5 in March 2024 gives 0 + 5 - 5 + 1 = 1.
        int day = row * 7 + col - firstColumn() + 1;
        return day >= 1 && day <= daysInMonth() ? day : 0;
    }

    /** The mark picture of a day of the shown month, or 0. */
    int markOf(int day) {
        // The key is built as key() builds it, so a mark added as "2024-3-5" is found for day 5 of
        // March 2024.
        Integer res = marks.get(year * 10000 + month * 100 + day);
        return res == null ? 0 : res;
    }

    private int backgroundOf(int day) {
        Integer res = backgrounds.get(year * 10000 + month * 100 + day);
        return res == null ? 0 : res;
    }

    private Drawable drawable(int res) {
        Drawable d = drawables.get(res);
        if (d == null) {
            try {
                // A bad resource id throws; null is returned without caching, so the load is tried
                // again on the next draw.
                d = ContextCompat.getDrawable(getContext(), res);
            } catch (RuntimeException e) {
                return null;
            }
            drawables.put(res, d);
        }
        return d;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = width / 7;
        // Cells are square from the width, plus one header row: 700 px wide with six rows asks for
        // 100 × 7 = 700 px, and resolveSize lets a fixed or limited parent height win.
        setMeasuredDimension(width, resolveSize(cell * (rows() + 1), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = getWidth() / 7f;
        // Drawing uses the real height, so cells stretch when the parent gave a height other than
        // the one asked for.
        float cellH = getHeight() / (float) (rows() + 1);
        // ascent is negative, so this offset moves the baseline down until the text is centred on
        // the cell's middle.
        float textOffset = -(paint.descent() + paint.ascent()) / 2;
        paint.setColor(Color.parseColor("#999999"));
        for (int col = 0; col < 7; col++) {
            canvas.drawText(WEEK[col], cellW * col + cellW / 2, cellH / 2 + textOffset, paint);
        }
        Calendar today = Calendar.getInstance();
        boolean thisMonth = today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) + 1 == month;
        // Pictures are square at 80% of the cell's smaller side, centred on the day.
        float size = Math.min(cellW, cellH) * 0.8f;
        for (int row = 0; row < rows(); row++) {
            for (int col = 0; col < 7; col++) {
                int day = dayAt(row, col);
                if (day == 0) {
                    continue;
                }
                float cx = cellW * col + cellW / 2, cy = cellH * (row + 1) + cellH / 2;
                int left = (int) (cx - size / 2), top = (int) (cy - size / 2);
                // Background first, then the mark over it in the same bounds; a resource of 0
                // draws nothing.
                for (int res : new int[]{backgroundOf(day), markOf(day)}) {
                    Drawable d = res == 0 ? null : drawable(res);
                    if (d != null) {
                        d.setBounds(left, top, left + (int) size, top + (int) size);
                        d.draw(canvas);
                    }
                }
                // Today is coloured only when the shown month is the current one.
                boolean isToday = thisMonth && today.get(Calendar.DAY_OF_MONTH) == day;
                paint.setColor(isToday ? Color.parseColor("#0084FF") : Color.parseColor("#333333"));
                canvas.drawText(String.valueOf(day), cx, cy + textOffset, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Taking the down event is what lets the view receive the matching up.
                return true;
            case MotionEvent.ACTION_UP:
                float cellW = getWidth() / 7f;
                float cellH = getHeight() / (float) (rows() + 1);
                // col reaches 7 for a touch at or past the right edge; the check below drops it.
                int col = (int) (downX / cellW);
                // The header is the first screen row, so 1 is taken off; a touch there gives -1
                // and is ignored.
                int row = (int) (downY / cellH) - 1;
                // a tap is a lift in the cell it went down in
                if (row >= 0 && col < 7 && col == (int) (event.getX() / cellW) && row == (int) (event.getY() / cellH) - 1) {
                    int day = dayAt(row, col);
                    // Empty cells give day 0 and report nothing.
                    if (day > 0 && onCalendarClickListener != null) {
                        // The date is zero-padded, such as 2024-03-05, whatever form the input
                        // dates used.
                        onCalendarClickListener.onCalendarClick(row, col,
                                String.format(Locale.US, "%d-%02d-%02d", year, month, day));
                    }
                }
                return true;
        }
        // Other actions, such as cancel, go to the default handling.
        return super.onTouchEvent(event);
    }

    public interface OnCalendarClickListener {
        void onCalendarClick(int row, int col, String dateFormat);
    }

    public interface OnCalendarDateChangedListener {
        void onCalendarDateChanged(int year, int month);
    }
}
