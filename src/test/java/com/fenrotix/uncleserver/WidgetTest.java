/*
 * Drives the app's custom widgets inside a bare Activity with synthetic touches, clicks and draws,
 * and records every callback in heard in the order it fires. Each test then compares heard with
 * one expected list. Helpers build touch sequences, find WheelViews in the latest dialog and
 * derive a wheel's row height. They also make exact Calendar values and set up a bounded booking
 * TimePicker. markedDays reads which calendar days get a picture by intercepting Canvas calls
 * instead of inspecting pixels.
 */
package com.fenrotix.uncleserver;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.fenrotix.uncleserver.Adapter.HotServiceAdapter;
import com.fenrotix.uncleserver.GeneInterface.PassDataListener;
import com.fenrotix.uncleserver.Utils.DropDownMenu;
import com.fenrotix.uncleserver.Utils.NewSignCalendar;
import com.fenrotix.uncleserver.Utils.PhoneNumberTextWatcher;
import com.fenrotix.uncleserver.Utils.RatingBar;
import com.fenrotix.uncleserver.Utils.SlideBar;
import com.fenrotix.uncleserver.Utils.Wheel.views.OnWheelChangedListener;
import com.fenrotix.uncleserver.Utils.Wheel.views.WheelView;
import com.fenrotix.uncleserver.Utils.pickerview.OptionsPickerView;
import com.fenrotix.uncleserver.Utils.pickerview.TimePickerView;
import com.fenrotix.uncleserver.result.SearchListResult;
import com.fenrotix.uncleserver.view.Dialog.HalfDayDialog;
import com.fenrotix.uncleserver.view.filters.FilterItemClickListener;
import com.fenrotix.uncleserver.view.filters.SelectFilter;
import com.fenrotix.uncleserver.view.filters.SelectFilterItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The widgets' own rules, used the way the app's screens use them. */
public class WidgetTest extends AppTest {

    /**
     * Rebuilt before each test by openActivity; heard starts empty because JUnit creates a new
     * instance for each test.
     */
    private Activity activity;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void openActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void touch(View v, int action, long time, float x, float y) {
        // The down time is 0 and only the event time varies, so each call's time argument orders
        // the events for velocity tracking.
        MotionEvent e = MotionEvent.obtain(0, time, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Drags the finger from y to y + dy, then holds still before lifting (no fling). */
    private static void drag(View v, float y, float dy) {
        // The last move repeats the same point 500 ms later, so the speed at lift is about zero
        // and the wheel settles on the dragged row without flinging.
        long t = SystemClock.uptimeMillis();
        touch(v, MotionEvent.ACTION_DOWN, t, 10, y);
        touch(v, MotionEvent.ACTION_MOVE, t + 300, 10, y + dy);
        touch(v, MotionEvent.ACTION_MOVE, t + 800, 10, y + dy);
        touch(v, MotionEvent.ACTION_UP, t + 900, 10, y + dy);
    }

    private static void tap(View v, float x, float y) {
        // Down and up 50 ms apart at one point, which the widgets treat as a tap, not a drag.
        long t = SystemClock.uptimeMillis();
        touch(v, MotionEvent.ACTION_DOWN, t, x, y);
        touch(v, MotionEvent.ACTION_UP, t + 50, x, y);
    }

    private static int rowHeight(WheelView wheel) {
        // Width is fixed at 400 and height left unbounded so the wheel takes its natural height;
        // one fifth of that treats the wheel as showing five rows.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return wheel.getMeasuredHeight() / 5;
    }

    /**
     * A WheelView's children are not searched, so only the outermost wheels are collected, in
     * layout order.
     */
    private static void wheels(View v, List<WheelView> out) {
        if (v instanceof WheelView) {
            out.add((WheelView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                wheels(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static List<WheelView> shownWheels() {
        List<WheelView> out = new ArrayList<>();
        // Each picker shows its own dialog, so this reads the one shown most recently.
        wheels(ShadowDialog.getLatestDialog().getWindow().getDecorView(), out);
        return out;
    }

    private static void clickInDialog(String text) {
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    private static Calendar at(int year, int month, int day, int hour, int minute, int second) {
        // clear() zeroes every field, milliseconds included, and the month is shifted because
        // Calendar months start at 0, so at(2024, 12, 30, …) is 30 December.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute, second);
        return c;
    }

    /**
     * The listener formats with seconds so a test can see which seconds the picker reports;
     * isCyclic(false) makes the wheels stop at the ends of the range.
     */
    private TimePickerView.Builder booking(TimePickerView.Type type, Calendar date, Calendar start, Calendar end) {
        return new TimePickerView.Builder(activity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date d, View v) {
                heard.add(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(d));
            }
        }).setType(type).setDate(date).setRangDate(start, end).isCyclic(false)
                .setServerid("1").setSubmitColor(0xffffffff).setTitleText("上门时间");
    }

    @Test
    public void timePickerOffersOnlyRangeValuesClampsLowerWheelsAndReportsPickWithoutSeconds() {
        // The range runs from 2024-12-30 09:15 to 2025-01-05 18:00, and the preset time 10:30:45
        // lies inside it.
        Calendar start = at(2024, 12, 30, 9, 15, 0), end = at(2025, 1, 5, 18, 0, 0);
        booking(TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN, at(2024, 12, 30, 10, 30, 45), start, end).build().show();
        List<WheelView> w = shownWheels();
        assertEquals(5, w.size());
        assertEquals(Arrays.asList("2024年", "2025年"), texts(w.get(0)));
        assertEquals(Arrays.asList("12月"), texts(w.get(1)));
        assertEquals(Arrays.asList("30日", "31日"), texts(w.get(2)));
        // Selecting 2025 rebuilds the month and day wheels from the range's end year.
        w.get(0).setCurrentItem(1);
        assertEquals(Arrays.asList("1月"), texts(w.get(1)));
        assertEquals(Arrays.asList("2日", "3日", "4日", "5日"), texts(w.get(2)));
        clickInDialog("确定");
        // The day lands on the 5th, hour and minute stay at the preset 10:30, and the preset's 45
        // seconds come back as 00.
        assertEquals(Arrays.asList("2025-01-05 10:30:00"), heard);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // the month wheel runs across the years when there is no year wheel
        booking(TimePickerView.Type.MONTH_DAY, start, start, end).build().show();
        assertEquals(Arrays.asList("12月", "1月"), texts(shownWheels().get(0)));
        // Expected wheel counts, index for index with types.
        int[] columns = {3, 2, 2, 4};
        TimePickerView.Type[] types = {TimePickerView.Type.YEAR_MONTH_DAY, TimePickerView.Type.HOURS_MINS,
                TimePickerView.Type.MONTH_DAY, TimePickerView.Type.MONTH_DAY_HOUR_MIN};
        for (int i = 0; i < types.length; i++) {
            booking(types[i], start, start, end).build().show();
            // Each show opens a new dialog, so shownWheels counts only that type's wheels.
            assertEquals(types[i].name(), columns[i], shownWheels().size());
        }
    }

    @Test
    public void optionsPickerReportsTheMiddleItemOnSubmit() {
        final List<String> items = Arrays.asList("1栋", "2栋", "3栋", "4栋");
        OptionsPickerView picker = new OptionsPickerView.Builder(activity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                heard.add(items.get(options1));
            }
        }).setTitleText("楼栋").setTitleColor(0xffffffff).setSubmitColor(0xffffffff).setCancelColor(0xffffffff)
                .setTitleBgColor(0xfff03d38).build();
        picker.setPicker(items);
        picker.show();
        WheelView wheel = shownWheels().get(0);
        // Starting at index 0, dragging up two rows selects index 2, "3栋".
        drag(wheel, 200, -2 * rowHeight(wheel));
        clickInDialog("确定");
        assertEquals(Arrays.asList("3栋"), heard);
    }

    @Test
    public void wheelMovesByDraggedRowsStopsAtEndsAndReportsOldAndNew() {
        HalfDayDialog dialog = new HalfDayDialog(activity, new HalfDayDialog.OnBirthListener() {
            @Override
            public void onClick(String day) {
                heard.add("ok " + day);
            }
        });
        dialog.show();
        WheelView wheel = dialog.findViewById(R.id.wv_day);
        // Records each index change as old>new, so a drag that crosses several rows gives one
        // entry.
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView w, int oldValue, int newValue) {
                heard.add(oldValue + ">" + newValue);
            }
        });
        int row = rowHeight(wheel);
        // Up two rows moves from 0 to 2, down six rows stops at the first item (one entry, 2>0),
        // and up nine rows stops at the last item, index 5.
        drag(wheel, 200, -2 * row);
        assertEquals(2, wheel.getCurrentItem());
        drag(wheel, 100, 6 * row);
        assertEquals(0, wheel.getCurrentItem());
        drag(wheel, 400, -9 * row);
        dialog.findViewById(R.id.ok).performClick();
        // OK hands the listener "3.0", the text of the item at index 5.
        assertEquals(Arrays.asList("0>2", "2>0", "0>5", "ok 3.0"), heard);
    }

    @Test
    public void ratingBarRoundsToStepClampsAlwaysTellsAndTouchPicksUpToFinger() {
        RatingBar bar = new RatingBar(activity);
        bar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                heard.add(String.valueOf(ratingCount));
            }
        });
        // The default step rounds to halves, 4.3 to 4.5 and 4.2 to 4.0, and clamps 7 to 5.0 and -1
        // to 0.0. The listener fires on every call, even when the value repeats, as 0.0 twice
        // shows.
        for (float star : new float[]{4.3f, 4.2f, 7f, -1f, 0f}) {
            bar.setStar(star);
        }
        // With the full step, 4.3 rounds down to 4.0 and 4.6 up to 5.0.
        bar.setStepSize(RatingBar.StepSize.Full);
        bar.setStar(4.3f);
        bar.setStar(4.6f);
        assertEquals(Arrays.asList("4.5", "4.0", "5.0", "0.0", "0.0", "4.0", "5.0"), heard);

        // A MeasureSpec of 0 is UNSPECIFIED, so the bar takes its natural size before layout gives
        // it real bounds.
        bar.measure(0, 0);
        bar.layout(0, 0, bar.getMeasuredWidth(), bar.getMeasuredHeight());
        // Stars are taken as squares as tall as the bar, with four equal gaps sharing the width
        // left after five stars.
        float size = bar.getHeight(), gap = (bar.getWidth() - 5 * size) / 4;
        // The tap lands 30% into the third star, so the full step gives 3 and the half step 2.5. A
        // tap at x 0 still gives the 0.5 minimum, and a tap past the right edge gives 5.
        tap(bar, 2 * (size + gap) + size * 0.3f, size / 2);
        assertEquals(3f, bar.getStarStep(), 0);
        bar.setStepSize(RatingBar.StepSize.Half);
        tap(bar, 2 * (size + gap) + size * 0.3f, size / 2);
        assertEquals(2.5f, bar.getStarStep(), 0);
        tap(bar, 0, size / 2);
        assertEquals(0.5f, bar.getStarStep(), 0);
        tap(bar, bar.getWidth() + 50, size / 2);
        assertEquals(5f, bar.getStarStep(), 0);
    }

    @Test
    public void slideBarReportsEachLetterOnceAsTheFingerSlides() {
        SlideBar bar = new SlideBar(activity);
        bar.setLetterslist(Arrays.asList("A", "B", "C", "H"));
        bar.setOnTouchLetterChangeListenner(new SlideBar.OnTouchLetterChangeListenner() {
            @Override
            public void onTouchLetterChange(boolean isTouched, String letter) {
                heard.add(letter);
            }
        });
        // Four letters over a 400 px tall bar.
        bar.layout(0, 0, 40, 400);
        long t = SystemClock.uptimeMillis();
        touch(bar, MotionEvent.ACTION_DOWN, t, 20, 10);
        for (float y : new float[]{50, 120, 150, 250, 390, 500}) {
            touch(bar, MotionEvent.ACTION_MOVE, t += 20, 20, y);
        }
        touch(bar, MotionEvent.ACTION_UP, t + 20, 20, 500);
        touch(bar, MotionEvent.ACTION_DOWN, t + 40, 20, 380);
        // By the expected list, the moves to 50 and 150 add nothing because the letter is
        // unchanged, and 500 adds nothing after H. The new down at 380 starts a new gesture, so H
        // is reported again.
        assertEquals(Arrays.asList("A", "B", "C", "H", "H"), heard);
    }

    @Test
    public void signCalendarReportsTappedDayAndMarksOnlyTheShownMonth() {
        NewSignCalendar calendar = new NewSignCalendar(activity);
        calendar.setOnCalendarClickListener(new NewSignCalendar.OnCalendarClickListener() {
            @Override
            public void onCalendarClick(int row, int col, String dateFormat) {
                heard.add(row + "," + col + " " + dateFormat);
            }
        });
        calendar.showCalendar(2024, 3);
        // "2024-3-15" has no zero padding and is still marked, while the April date is not marked
        // in March.
        calendar.addMarks(Arrays.asList("2024-03-01", "2024-3-15", "2024-04-01"), R.mipmap.icon_retroactive);
        // Taps at (550,150) and (50,550) report row 0 column 5 (1 March) and row 4 column 0 (24
        // March); the taps at (50,150) and (550,50) report nothing.
        calendar.layout(0, 0, 700, 700);
        tap(calendar, 550, 150);
        tap(calendar, 50, 550);
        tap(calendar, 50, 150);
        tap(calendar, 550, 50);
        assertEquals(Arrays.asList("0,5 2024-03-01", "4,0 2024-03-24"), heard);
        assertEquals("1 15 ", markedDays(calendar));
        calendar.showCalendar(2024, 4);
        assertEquals("1 ", markedDays(calendar));
    }

    /** The days the calendar draws a picture under (each picture comes just before its day's number). */
    private static String markedDays(View view) {
        // A Canvas subclass sets the flag on any bitmap draw, and the next drawText records its
        // text only if the flag is set, then clears it. One flag in an array lets the anonymous
        // class change it.
        final StringBuilder out = new StringBuilder();
        final boolean[] marked = {false};
        view.draw(new Canvas(Bitmap.createBitmap(700, 700, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                marked[0] = true;
            }

            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                marked[0] = true;
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if (marked[0]) {
                    out.append(text).append(' ');
                }
                marked[0] = false;
            }
        });
        return out.toString();
    }

    @Test
    public void dropDownTabOpensItsPopupAndClosesOnSecondTap() {
        // Three tabs, each with its own popup; the plain TextView is the content shown under the
        // menu.
        DropDownMenu menu = new DropDownMenu(activity);
        List<View> popups = new ArrayList<>();
        for (String p : new String[]{"近", "姓", "筛"}) {
            TextView popup = new TextView(activity);
            popup.setText(p);
            popups.add(popup);
        }
        menu.setDropDownMenu(Arrays.asList("附近", "姓氏", "筛选"), popups, new TextView(activity));
        activity.setContentView(menu);
        withText(menu, "附近").performClick();
        assertTrue(popups.get(0).isShown());
        withText(menu, "姓氏").performClick();
        assertFalse(popups.get(0).isShown());
        assertTrue(popups.get(1).isShown());
        withText(menu, "姓氏").performClick();
        assertFalse(popups.get(1).isShown());
        withText(menu, "筛选").performClick();
        // Renames the open tab, 筛选, and closes its popup.
        menu.setTabText("王");
        assertFalse(popups.get(2).isShown());
        assertEquals(Arrays.asList("附近", "姓氏", "王"), texts(menu));
    }

    @Test
    public void selectFilterReportsAStarPickAsAStarPick() {
        SelectFilter filter = new SelectFilter(activity);
        filter.setOnFilterItemClickListener(new FilterItemClickListener() {
            @Override
            public void onFilterItemClick(int type, Object selectedItem) {
                heard.add(type + " " + ((SelectFilterItem) selectedItem).getId());
            }
        });
        GridView stars = filter.getContainer().findViewById(R.id.company_filter_select_star);
        // Clicks grid position 4 with no item view; the listener receives STAR_TYPE and the item
        // whose id is 4.
        stars.performItemClick(null, 4, 4);
        assertEquals(Arrays.asList(FilterItemClickListener.STAR_TYPE + " 4"), heard);
    }

    @Test
    public void hotServiceRowTapHandsItsNameToTheScreen() {
        HotServiceAdapter hot = new HotServiceAdapter(R.layout.item_search_service, Arrays.asList("日常保洁", "擦玻璃"));
        hot.setPassDataListener(new PassDataListener() {
            @Override
            public void transferData(SearchListResult.SolrListBean solrListBean) {
            }

            @Override
            public void transferContent(String content) {
                heard.add(content);
            }
        });
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(hot);
        activity.setContentView(list);
        // The RecyclerView creates and binds its rows during layout, so withText can find them
        // only after this call.
        list.layout(0, 0, 400, 800);
        ((View) withText(list, "擦玻璃").getParent()).performClick();
        assertEquals(Arrays.asList("擦玻璃"), heard);
    }

    @Test
    public void phoneFieldKeepsElevenDigitsSpacedAndSelectsButtonWhenFull() {
        EditText phone = new EditText(activity);
        Button code = new Button(activity);
        phone.addTextChangedListener(new PhoneNumberTextWatcher(phone, code));
        // Seven digits come out as groups of three and four; the button stays unselected until
        // there are eleven digits.
        phone.setText("1381234");
        assertEquals("138 1234", phone.getText().toString());
        assertFalse(code.isSelected());
        // Non-digits are removed and digits past the eleventh are dropped, so "138a1234-5678999"
        // becomes 13812345678, shown as "138 1234 5678".
        phone.setText("138a1234-5678999");
        assertEquals("138 1234 5678", phone.getText().toString());
        assertTrue(code.isSelected());
        // Deleting the last character leaves ten digits, so the button is no longer selected.
        phone.getText().delete(12, 13);
        assertEquals("138 1234 567", phone.getText().toString());
        assertFalse(code.isSelected());
    }
}
