/*
 * The Builder collects the title, colors and selection listener, and build creates a dialog with a
 * single wheel. setPicker installs the labels and moves the wheel to the first one; 确定 then passes
 * the wheel's current index, an index into the list given to setPicker, to the listener.
 */
package com.fenrotix.uncleserver.Utils.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.fenrotix.uncleserver.Utils.Wheel.views.WheelView;

import java.util.List;

/**
 * One-wheel options picker: setPicker gives the items; 确定 hands the index of the item in the
 * middle to OnOptionsSelectListener as options1 (options2 and options3 are 0).
 */
public class OptionsPickerView extends BasePickerView {

    /**
     * May be null; 确定 then only closes the dialog.
     */
    private final OnOptionsSelectListener listener;
    private final WheelView wheel;

    private OptionsPickerView(Builder builder) {
        super(builder.context, builder.titleText, builder.titleColor, builder.submitColor, builder.cancelColor, builder.titleBgColor);
        listener = builder.listener;
        wheel = addWheel();
    }

    /**
     * Labels are shown at 18sp and the wheel restarts at item 0 on each call. Without a call the
     * wheel stays empty and 确定 reports 0.
     */
    public void setPicker(List<String> items) {
        wheel.setViewAdapter(new TextAdapter(context, items, 18));
        wheel.setCurrentItem(0);
    }

    @Override
    void onSubmit(View v) {
        if (listener != null) {
            listener.onOptionsSelect(wheel.getCurrentItem(), 0, 0, v);
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    /**
     * Defaults: empty title, white texts and a fixed bar color; each setter returns the builder so
     * calls can be chained.
     */
    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String titleText = "";
        private int titleColor = Color.WHITE;
        private int submitColor = Color.WHITE;
        private int cancelColor = Color.WHITE;
        private int titleBgColor = Color.parseColor("#0084FF");

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public Builder setTitleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        /**
         * Each call makes a new dialog.
         */
        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
