/*
 * Builds one bottom-anchored dialog in the constructor; subclasses then call addWheel to fill the
 * wheel row, install adapters on the wheels, and implement onSubmit to read them. The 确定 click
 * runs onSubmit before dismissing, so the wheels are read while the dialog is still open. The bar
 * labels and the text adapter for wheel items are shared by the subclasses.
 */
package com.fenrotix.uncleserver.Utils.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrotix.uncleserver.Utils.Wheel.adapters.AbstractWheelTextAdapter;
import com.fenrotix.uncleserver.Utils.Wheel.views.WheelView;

import java.util.List;

/**
 * Bottom dialog shared by the pickers: a title bar (取消, title, 确定) over a row of wheels.
 * 确定 hands over the pick through onSubmit and closes; 取消 just closes.
 */
abstract class BasePickerView {

    /**
     * Used by subclasses to build their adapters.
     */
    protected final Context context;
    private final Dialog dialog;
    private final LinearLayout wheelRow;

    /**
     * The title, button and bar colors are chosen by the subclass; a null title shows as empty
     * text.
     */
    BasePickerView(Context context, String title, int titleColor, int submitColor, int cancelColor, int titleBgColor) {
        this.context = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(titleBgColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barText("取消", cancelColor);
        TextView titleView = barText(title == null ? "" : title, titleColor);
        titleView.setGravity(Gravity.CENTER);
        final TextView submit = barText("确定", submitColor);
        bar.addView(cancel);
        // With weight 1 and width 0, the title takes all the width left between the two buttons.
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        // The bar is 44dp high and spans the dialog.
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
        wheelRow = new LinearLayout(context);
        wheelRow.setPadding(dp(10), dp(10), dp(10), dp(10));
        root.addView(wheelRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // When getWindow returns null the dialog keeps its default window look and position.
        if (window != null) {
            // The window's own background is made transparent so only the white root shows; the
            // dialog sits at the bottom at full width.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onSubmit comes first so the subclass reads the wheels before the dialog closes.
                onSubmit(v);
                dismiss();
            }
        });
    }

    /** Hands the picked value to the caller's listener; v is the 确定 button. */
    abstract void onSubmit(View v);

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Converts dp to px with the context's display density, truncated toward zero.
     */
    int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /**
     * Bar label: 16sp text with 15dp side padding, which widens the tap area.
     */
    private TextView barText(String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(16);
        view.setPadding(dp(15), 0, dp(15), 0);
        return view;
    }

    /** Adds a wheel taking an equal share of the row. */
    WheelView addWheel() {
        // Five rows per wheel; width 0 with weight 1 gives each wheel an equal share of the row.
        WheelView wheel = new WheelView(context);
        wheel.setVisibleItems(5);
        wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** Wheel items from a list of labels, all at one size (sp). */
    static class TextAdapter extends AbstractWheelTextAdapter {
        /**
         * The list passed in, not a copy; its size is the item count.
         */
        private final List<String> items;

        TextAdapter(Context context, List<String> items, int textSize) {
            super(context, TEXT_VIEW_ITEM_RESOURCE, 0, -1, textSize, textSize);
            this.items = items;
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return items.get(index);
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            // Text is recolored after the base adapter fills the view, including reused views.
            View view = super.getItem(index, convertView, parent);
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(Color.parseColor("#333333"));
            }
            return view;
        }
    }
}
