/*
 * Keeps the whole selection in one Calendar, picked, and derives every wheel from it. For each
 * column, year down to minute, range works out the allowed contiguous values from start, end and
 * the fields above; refresh clamps picked into them and loads the labels. A wheel change writes
 * its value into picked and refreshes the columns below it, with updating set so the wheels' own
 * change events during the refresh are ignored. Columns without a wheel are clamped in every
 * refresh too, so hidden fields stay inside the range.
 */
package com.fenrotix.uncleserver.Utils.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.fenrotix.uncleserver.Utils.Wheel.views.OnWheelChangedListener;
import com.fenrotix.uncleserver.Utils.Wheel.views.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Date/time picker: one wheel per field of its Type, starting at the given date, kept inside
 * the range (each field offers only the values that stay between start and end given the fields
 * above it). Without a year wheel the month wheel runs across the years of the range, so a range
 * from December reaches January. 确定 hands the picked time (seconds 0) to OnTimeSelectListener.
 */
public class TimePickerView extends BasePickerView {

    /**
     * Calendar field for each column 0..4; this order, top field first, is the order refresh works
     * in.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
    private static final String[] UNITS = {"年", "月", "日", "时", "分"};

    private final OnTimeSelectListener listener;
    /**
     * For each column, whether it has a wheel, set from the Type.
     */
    private final boolean[] shown;
    /**
     * Copies of the caller's Calendars or the defaults; picked is the current selection.
     */
    private final Calendar start, end, picked;
    private final int contentSize;
    /**
     * Null for columns that are not shown.
     */
    private final WheelView[] wheels = new WheelView[5];
    /**
     * For each column, the values its wheel rows stand for: row n means values.get(column).get(n).
     */
    private final List<List<Integer>> values = new ArrayList<>();
    /**
     * True while refresh rewrites the wheels, so their change callbacks do not feed back into
     * picked.
     */
    private boolean updating;

    private TimePickerView(Builder builder) {
        // The title and cancel text colors and the bar color are fixed here; only the submit color
        // comes from the Builder.
        super(builder.context, builder.titleText, Color.WHITE, builder.submitColor, Color.WHITE, Color.parseColor("#0084FF"));
        listener = builder.listener;
        contentSize = builder.contentSize;
        Type type = builder.type;
        shown = new boolean[]{
                type == Type.YEAR_MONTH_DAY || type == Type.YEAR_MONTH_DAY_HOUR_MIN,
                type != Type.HOURS_MINS,
                type != Type.HOURS_MINS,
                type == Type.HOURS_MINS || type == Type.MONTH_DAY_HOUR_MIN || type == Type.YEAR_MONTH_DAY_HOUR_MIN,
                type == Type.HOURS_MINS || type == Type.MONTH_DAY_HOUR_MIN || type == Type.YEAR_MONTH_DAY_HOUR_MIN};
        // Missing bounds fall back to the wide defaults made by bound; cloning leaves the caller's
        // Calendars unchanged.
        start = builder.startDate != null ? (Calendar) builder.startDate.clone() : bound(1900, 0, 1, 0, 0);
        end = builder.endDate != null ? (Calendar) builder.endDate.clone() : bound(2100, 11, 31, 23, 59);
        picked = builder.date != null ? (Calendar) builder.date.clone() : Calendar.getInstance();
        // The starting time is clamped into the range before any wheel is built.
        if (picked.before(start)) {
            picked.setTimeInMillis(start.getTimeInMillis());
        } else if (picked.after(end)) {
            picked.setTimeInMillis(end.getTimeInMillis());
        }
        // No wheel shows seconds, so the picked time always has seconds and milliseconds at 0.
        picked.set(Calendar.SECOND, 0);
        picked.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i < 5; i++) {
            values.add(new ArrayList<Integer>());
            if (shown[i]) {
                final int column = i;
                wheels[i] = addWheel();
                wheels[i].addChangingListener(new OnWheelChangedListener() {
                    @Override
                    public void onChanged(WheelView wheel, int oldValue, int newValue) {
                        if (!updating) {
                            // Maps the wheel index to its value, then rebuilds every column below
                            // for the new value.
                            setField(column, values.get(column).get(newValue));
                            refresh(column + 1);
                        }
                    }
                });
            }
        }
        // Builds all five columns from picked once.
        refresh(0);
    }

    /**
     * Clearing first makes the fields that are not set, such as seconds, 0 instead of the current
     * time's; month is 0-based.
     */
    private static Calendar bound(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day, hour, minute);
        return c;
    }

    /** The month wheel without a year wheel holds year * 12 + month. */
    private boolean monthAcrossYears(int i) {
        return i == 1 && !shown[0];
    }

    /**
     * The column's value as the wheels store it: the plain field, or year*12+month for the month
     * column that runs across years.
     */
    private int valueOf(Calendar c, int i) {
        return monthAcrossYears(i) ? c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH) : c.get(FIELDS[i]);
    }

    private void setField(int i, int value) {
        int day = picked.get(Calendar.DAY_OF_MONTH);
        if (i <= 1) {
            // keep the day inside the new month
            picked.set(Calendar.DAY_OF_MONTH, 1);
        }
        // value/12 and value%12 undo year*12+month.
        if (monthAcrossYears(i)) {
            picked.set(Calendar.YEAR, value / 12);
            picked.set(Calendar.MONTH, value % 12);
        } else {
            picked.set(FIELDS[i], value);
        }
        if (i <= 1) {
            // Restores the day, capped to the new month: the 31st moved into a 30-day month
            // becomes the 30th, and the 29th of February moved to a non-leap year becomes the
            // 28th.
            picked.set(Calendar.DAY_OF_MONTH, Math.min(day, picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
    }

    /** True when picked matches c in every field above column i. */
    private boolean sameAbove(Calendar c, int i) {
        // Compares the real Calendar fields, so the across-years month column is checked against
        // the year as well.
        for (int j = 0; j < i; j++) {
            if (picked.get(FIELDS[j]) != c.get(FIELDS[j])) {
                return false;
            }
        }
        return true;
    }

    /** Values column i may take now: contiguous, from the range's bound where the fields above meet it. */
    private List<Integer> range(int i) {
        int lo, hi;
        if (monthAcrossYears(i)) {
            // Across years, the month covers the whole range: from month 11 of year Y to month 1
            // of Y+1 the values run from Y*12+11 to Y*12+13, labelled 12月, 1月, 2月.
            lo = valueOf(start, 1);
            hi = valueOf(end, 1);
        } else if (i == 0) {
            lo = start.get(Calendar.YEAR);
            hi = end.get(Calendar.YEAR);
        } else {
            // Other columns start from the field's limits for picked's own month and year (days 1
            // to 28..31), which is why refresh settles the columns above first.
            lo = picked.getActualMinimum(FIELDS[i]);
            hi = picked.getActualMaximum(FIELDS[i]);
            // The range is narrowed only when every field above equals the bound's: with a start
            // of 10:30 on the picked day, hour 10 allows minutes 30..59 and hour 11 allows 0..59.
            if (sameAbove(start, i)) {
                lo = Math.max(lo, start.get(FIELDS[i]));
            }
            if (sameAbove(end, i)) {
                hi = Math.min(hi, end.get(FIELDS[i]));
            }
        }
        List<Integer> list = new ArrayList<>();
        for (int v = lo; v <= hi; v++) {
            list.add(v);
        }
        return list;
    }

    private String label(int i, int value) {
        // value%12+1 turns both the plain 0-based month and year*12+month into 1..12.
        if (i == 1) {
            return (value % 12 + 1) + UNITS[1];
        }
        // Hours and minutes are shown with two digits, e.g. 9 becomes 09时.
        return (i >= 3 ? String.format("%02d", value) : String.valueOf(value)) + UNITS[i];
    }

    /** Brings columns from..4 into range after a change above them and shows them on the wheels. */
    private void refresh(int from) {
        updating = true;
        for (int i = from; i < 5; i++) {
            List<Integer> list = range(i);
            // An empty list, which happens when start is after end, leaves that column and its
            // wheel as they were.
            if (list.isEmpty()) {
                continue;
            }
            // picked is pulled to the nearest end of the allowed values before the wheel is
            // filled.
            int value = valueOf(picked, i);
            if (value < list.get(0)) {
                setField(i, list.get(0));
            } else if (value > list.get(list.size() - 1)) {
                setField(i, list.get(list.size() - 1));
            }
            values.set(i, list);
            if (wheels[i] != null) {
                List<String> labels = new ArrayList<>();
                for (int v : list) {
                    labels.add(label(i, v));
                }
                wheels[i].setViewAdapter(new TextAdapter(context, labels, contentSize));
                // The values are contiguous, so value minus the first value is the row; the change
                // event this fires is ignored because updating is set.
                wheels[i].setCurrentItem(valueOf(picked, i) - list.get(0));
            }
        }
        updating = false;
    }

    @Override
    void onSubmit(View v) {
        if (listener != null) {
            // picked already holds every column, shown or not, in step with the wheels.
            listener.onTimeSelect(picked.getTime(), v);
        }
    }

    public enum Type {
        YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY, MONTH_DAY_HOUR_MIN, YEAR_MONTH_DAY_HOUR_MIN
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        /**
         * Defaults: all five columns and 18sp text; a null date means now, and null bounds mean
         * the default range.
         */
        private Type type = Type.YEAR_MONTH_DAY_HOUR_MIN;
        private int contentSize = 18;
        private Calendar date, startDate, endDate;
        private int submitColor = Color.WHITE;
        private String titleText = "";
        private String serverid;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        /** Wheel text size in sp. */
        public Builder setContentSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        /**
         * Either bound may be null and then takes its default; the Calendars are cloned when the
         * picker is built, so later changes to them do not reach it.
         */
        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /** The wheels stop at the ends of the range; callers ask for exactly that (false). */
        public Builder isCyclic(boolean cyclic) {
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        /** The service the time is picked for; no rule of the picker depends on it. */
        public Builder setServerid(String serverid) {
            this.serverid = serverid;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
