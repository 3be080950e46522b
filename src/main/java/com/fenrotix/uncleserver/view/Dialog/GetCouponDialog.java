/*
 * Coupon list dialog: onCreate inflates one coupon row per list entry into a LinearLayout and
 * fills in its condition, time range and price. The close icon does not dismiss anything by
 * itself. It only forwards the tap to a listener set through setOnClickListener, so the caller
 * decides what happens.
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
import com.fenrotix.uncleserver.result.RedPocketResult;

import java.text.DecimalFormat;
import java.util.List;

public class GetCouponDialog extends Dialog {
    private Context context;
    private ImageView back;
    private LinearLayout list;
    private List<RedPocketResult.CouponvalueBean> couponList;
    private TextView title;
    private TextView price_tv;
    private TextView timeline_tv;
    private TextView unit_tv;

    public GetCouponDialog(Context context, List<RedPocketResult.CouponvalueBean> couponList) {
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
        // The title, time and price fields are reassigned for each row, so after the loop they
        // refer to the last row's views.
        for (int i = 0; i < couponList.size(); i++) {
            item = LayoutInflater.from(context).inflate(R.layout.coupon_item_layout, null);
            title = item.findViewById(R.id.condition_tv);
            timeline_tv = item.findViewById(R.id.timeline_tv);
            price_tv = item.findViewById(R.id.price_tv);
            unit_tv = item.findViewById(R.id.unit_tv);
            RedPocketResult.CouponvalueBean item1 = couponList.get(i);
            title.setText(item1.getCondition());
            timeline_tv.setText(item1.getTimeline());
            // Type 1 shows the price as a discount: the value is divided by ten and printed with
            // one decimal, e.g. "85" becomes "8.5" followed by 折, and the unit label is hidden.
            // Other types show the price string unchanged, with the unit visible.
            if (item1.getType() == 1) {
                unit_tv.setVisibility(View.GONE);
                DecimalFormat df = new DecimalFormat("#.0");
                String price = df.format(Double.parseDouble(item1.getPrice()) / 10);
                price_tv.setText(price + "折");
            } else {
                price_tv.setText(item1.getPrice());
                unit_tv.setVisibility(View.VISIBLE);
            }
            list.addView(item);
        }
        initEvent();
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
    public GetCouponDialog setOnClickListener(AddOnClickListener clickListener) {

        this.addOnClickListener = clickListener;

        return this;

    }

    public interface AddOnClickListener {

        void onBackClick();
    }

    public AddOnClickListener addOnClickListener;
}
