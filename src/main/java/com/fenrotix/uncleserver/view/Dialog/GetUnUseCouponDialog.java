/*
 * Unused-coupon list dialog using the same layouts as the coupon list: onCreate adds one row per
 * entry to a LinearLayout with its condition, time range and price. The close icon only forwards
 * the tap to the listener set through setOnClickListener. getBack also exposes the icon so callers
 * can work with it directly.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.data.model.UnUserCouponList;

import java.text.DecimalFormat;
import java.util.List;

public class GetUnUseCouponDialog extends Dialog {
    private Context context;
    private ImageView back;
    private LinearLayout list;
    private List<UnUserCouponList.CouponListBean> couponList;
    private TextView title;
    private TextView price_tv;
    private TextView timeline_tv;
    private TextView unit_tv;

    public GetUnUseCouponDialog(Context context, List<UnUserCouponList.CouponListBean> couponList) {
        super(context, R.style.dim_dialog);
        this.context = context;
        this.couponList = couponList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_coupon_ist);
        back = findViewById(R.id.del_iv);
        list = findViewById(R.id.list_coupon);
        View item;
        // The title, time and price fields are reassigned per row, so after the loop they refer to
        // the last row's views.
        for (int i = 0; i < couponList.size(); i++) {
            item = LayoutInflater.from(context).inflate(R.layout.coupon_item_layout, null);
            title = item.findViewById(R.id.condition_tv);
            timeline_tv = item.findViewById(R.id.timeline_tv);
            price_tv = item.findViewById(R.id.price_tv);
            unit_tv = item.findViewById(R.id.unit_tv);
            UnUserCouponList.CouponListBean item1 = couponList.get(i);
            title.setText(item1.getCondition());
            timeline_tv.setText(item1.getTimeline());
            // For type 1 the discount is taken from single_price, not price: "75" divided by ten
            // prints as "7.5" followed by 折, and the unit is hidden. Other types print price with
            // the unit visible.
            if (item1.getType() == 1) {
                unit_tv.setVisibility(View.GONE);
                DecimalFormat df = new DecimalFormat("#.0");
                String price = df.format(Double.parseDouble(item1.getSingle_price()) / 10);
                price_tv.setText(price + "折");
            } else {
                price_tv.setText(item1.getPrice());
                unit_tv.setVisibility(View.VISIBLE);
            }

            list.addView(item);
        }
        initEvent();
    }

    /**
     * Returns the close icon; it is null until onCreate has run.
     */
    public ImageView getBack() {
        return back;
    }

    private void initEvent() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, tapping the close icon leaves the dialog open.
                if (addOnClickListener != null) {
                    addOnClickListener.onBackClick();
                }
            }
        });
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public GetUnUseCouponDialog setOnClickListener(AddOnClickListener clickListener) {

        this.addOnClickListener = clickListener;

        return this;

    }

    public interface AddOnClickListener {

        void onBackClick();
    }

    public AddOnClickListener addOnClickListener;
}
