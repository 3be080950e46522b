/*
 * Wheel picker for a half-day amount: onCreate fills a list with the values 0.5 to 3.0 and shows
 * it on a five-row WheelView through the inner adapter. It keeps selectDay in step with the wheel
 * as the user moves it. Ok passes the chosen text to the OnBirthListener given to the constructor
 * and dismisses; cancel just dismisses. After each change, the selected row's text is set to size
 * 22 and the other rows to 20.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.Wheel.adapters.AbstractWheelTextAdapter;
import com.fenrotix.uncleserver.Utils.Wheel.views.OnWheelChangedListener;
import com.fenrotix.uncleserver.Utils.Wheel.views.OnWheelScrollListener;
import com.fenrotix.uncleserver.Utils.Wheel.views.WheelView;

import java.util.ArrayList;

public class HalfDayDialog extends Dialog {

    private WheelView wv_day;
    private CalendarTextAdapter mDayAdapter;
    private TextView ok;
    private TextView cancel;
    private Context context;
    private ArrayList<String> arry_days = new ArrayList<String>();
    private OnBirthListener onBirthListener;
    /**
     * Text of the current wheel row; it stays null until the wheel changes or a scroll ends, so
     * pressing ok before any movement passes null.
     */
    private String selectDay;

    public HalfDayDialog(Context context, OnBirthListener onBirthListener) {
        super(context, R.style.ShareDialog);
        this.context = context;
        this.onBirthListener = onBirthListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_half_day);

        wv_day = (WheelView) findViewById(R.id.wv_day);
        cancel = (TextView) findViewById(R.id.cancel);
        ok = (TextView) findViewById(R.id.ok);

        initArray();

        mDayAdapter = new CalendarTextAdapter(context, arry_days, 0, 22, 22);

        wv_day.setVisibleItems(5);
        wv_day.setViewAdapter(mDayAdapter);
        wv_day.setCurrentItem(0);

        addListener();
    }

    private void addListener() {

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, ok neither reports a value nor closes the dialog.
                if (onBirthListener != null) {
                    onBirthListener.onClick(selectDay);
                    dismiss();
                }
            }
        });

        // Both listeners do the same work: the changing listener follows the wheel while it moves,
        // and the scroll listener picks up the final row when scrolling stops.
        wv_day.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue,int newValue) {

                String currentText = (String) mDayAdapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText, mDayAdapter);
                selectDay = currentText;
            }
        });

        wv_day.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {

                String currentText = (String) mDayAdapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText, mDayAdapter);
                selectDay = currentText;
            }
        });
    }


    private void initArray() {

        // Builds six strings: 0.5, 1.0, 1.5, 2.0, 2.5 and 3.0. Steps of 0.5 are exact in binary
        // floating point, so i reaches exactly 3.0 and the last value is included.
        for (double i = 0.5; i <= 3; i += 0.5) {
            arry_days.add("" + i);
        }
    }

    /**
     * 设置字体大小
     */
    public void setTextviewSize(String curriteItemText, CalendarTextAdapter adapter) {
        // Compares each text view the adapter has created with the selected text: a match gets
        // size 22 and every other view gets size 20.
        ArrayList<View> arrayList = adapter.getTestViews();
        int size = arrayList.size();
        String currentText;
        for (int i = 0; i < size; i++) {
            TextView textvew = (TextView) arrayList.get(i);
            currentText = textvew.getText().toString();
            if (curriteItemText.equals(currentText)) {
                textvew.setTextSize(22);
            } else {
                textvew.setTextSize(20);
            }
        }
    }

    /**
     * Supplies arry_days to the wheel, inflating item_birth_year for each row and putting the text
     * into its tempValue view.
     */
    private class CalendarTextAdapter extends AbstractWheelTextAdapter {
        ArrayList<String> list;

        protected CalendarTextAdapter(Context context, ArrayList<String> list, int currentItem, int maxsize, int minsize) {
            super(context, R.layout.item_birth_year, 0, currentItem, maxsize, minsize);
            this.list = list;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            return super.getItem(index, convertView, parent);
        }

        @Override
        public int getItemsCount() {
            return list.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return list.get(index) + "";
        }
    }


    /**
     * 监听接口
     */
    public interface OnBirthListener {
        /**
         * Receives the selected text, e.g. "1.5", or null if the wheel was never moved.
         */
        public void onClick(String day);
    }

}
