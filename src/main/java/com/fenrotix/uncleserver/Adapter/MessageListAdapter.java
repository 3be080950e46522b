/*
 * Shows four rows built from message_list_item, and getItem returns null for every position. The
 * flag passed to the constructor decides, for all rows at once, whether the selection frame is
 * visible. Tapping that frame toggles the selected state of the row's choose icon.
 */
package com.fenrotix.uncleserver.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;

public class MessageListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Fixed at construction and applied to every row in getView.
     */
    private boolean flag;// 是否显示选择框

    public MessageListAdapter(Context context, boolean flag) {
        this.context = context;
        this.flag = flag;
    }

    @Override
    public int getCount() {
        // The row count is fixed at four, whatever the context or flag.
        return 4;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final MyViewHoder hoder;
        // Child views are looked up once per inflated row and cached in the view's tag, so
        // recycled rows skip the findViewById calls.
        if (view == null) {
            view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.message_list_item, viewGroup, false);
            hoder = new MyViewHoder();
            hoder.select = (FrameLayout) view.findViewById(R.id.ok);
            hoder.title = (TextView) view.findViewById(R.id.item_title);
            hoder.body = (TextView) view.findViewById(R.id.message);
            hoder.date = (TextView) view.findViewById(R.id.date);
            hoder.right = (ImageView) view.findViewById(R.id.item_logo);
            hoder.choose = (ImageView) view.findViewById(R.id.choose);
            view.setTag(hoder);
        } else {
            hoder = (MyViewHoder) view.getTag();
        }

        //flag  true 显示选择框  false 隐藏
        if (flag) {
            hoder.select.setVisibility(View.VISIBLE);
        } else {
            hoder.select.setVisibility(View.GONE);
        }

        // The selection lives in the ImageView's own selected state, not per position. A recycled
        // row therefore carries its tick to whichever position it shows next. The listener is set
        // again on each bind and closes over the current holder.
        hoder.select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hoder.choose.setSelected(!hoder.choose.isSelected());
            }
        });
        return view;
    }

    class MyViewHoder {
        FrameLayout select;
        TextView title;
        TextView body;
        TextView date;
        ImageView right;
        ImageView choose;
    }
}
