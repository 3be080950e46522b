/*
 * Offers a single-choice list of recharge hour options, each shown as tappable text with the
 * chosen one highlighted. Selection is tracked in map, keyed by the option string itself, which
 * the constructor fills with false for every entry. A click clears all keys, marks the tapped one,
 * asks the list to redraw and passes the option's numeric value to the listener.
 */
package com.fenrotix.uncleserver.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * adapter 适配器
 */
public class RechargeTcAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;

    /**
     * Keyed by option text rather than position, so equal entries share one flag and highlight
     * together. Every entry must exist at construction, since getView unboxes map.get and a value
     * added to the list later has no key and throws.
     */
    private Map<String, Boolean> map = new HashMap<>();

    private List<String> hourList;

    private NewItemListener newItemListener;


    public RechargeTcAdapter(Context context, List<String> list) {
        hourList = list;
        layoutInflater = LayoutInflater.from(context);
        for (int i = 0; i < hourList.size(); i++) {
            map.put(list.get(i), false);
        }
    }

    public void SetNewItemLister(NewItemListener newItemListener) {
        this.newItemListener = newItemListener;
    }

    @Override
    public int getCount() {
        return hourList.size();
    }

    @Override
    public Object getItem(int position) {
        return hourList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_recharge, null);
            viewHolder.text = (TextView) convertView.findViewById(R.id.recycle_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final String hours = hourList.get(position);
        if (hours != null) {
            // The entry "3" shows as "1小时*3". A null entry clears the text.
            viewHolder.text.setText("1小时*"+hours);
        } else {
            viewHolder.text.setText("");
        }
        // The chosen option gets blue text on the selected drawable; all others get black text on
        // the gray shape.
        if (map.get(hours)) {
            viewHolder.text.setTextColor(Color.rgb(44, 171, 250));
            viewHolder.text.setBackgroundResource(R.drawable.blue_button_select);
        } else {
            viewHolder.text.setTextColor(Color.BLACK);
            viewHolder.text.setBackgroundResource(R.drawable.gray_bg_shape);
        }
        viewHolder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < hourList.size(); i++) {
                    map.put(hourList.get(i), false);
                }
                //让当前点击的数据设置为true
                map.put(hours, true);
                notifyDataSetChanged();
                if (newItemListener!=null){
                    // Passes the option's value, not its position: tapping "3" calls
                    // onNewClick(3); a non-numeric entry throws NumberFormatException here, after
                    // the redraw has been requested.
                    newItemListener.onNewClick(Integer.parseInt(hours));
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView text;
    }

    public interface NewItemListener{
        void onNewClick(int pos);
    }

}
