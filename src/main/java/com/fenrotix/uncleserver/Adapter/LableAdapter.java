/*
 * Shows text labels that toggle between selected and unselected when tapped. A map keyed by label
 * text holds each label's state and is seeded to false in the constructor. getView colours each
 * row from that map, and a tap flips the state, tells the optional listener and redraws.
 * changeState and changeStateChoose let outside code force a label off or on.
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

public class LableAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    //存放所有的item项的名称的集合
    private List<String> labelList;

    //HashMap来储存不同状态
    private Map<String, Boolean> map = new HashMap<>();

    //定义接口
    public interface NewItemListener {
        /**
         * Receives the tapped label and its state as it was before the tap flipped it.
         */
        void onNewClick(String item, Boolean selected);
    }

    private NewItemListener newItemListener;
    public  void SetNewItemLister(NewItemListener newItemLister){
        this.newItemListener = newItemLister;
    }
    /**
     * Seeds the map with false for each label present at this point. Equal labels share one map
     * entry, so they select together. getView relies on every shown label having an entry.
     */
    public LableAdapter(Context context, List<String> labelList) {
        this.labelList = labelList;
        layoutInflater = LayoutInflater.from(context);
        for (int i = 0; i < labelList.size(); i++) {
            map.put(labelList.get(i), false);
        }
    }

    /**
     * Forces a label to unselected and redraws. A label not in the list is ignored.
     */
    public  void changeState(String label){
        if(labelList.contains(label)) {
            map.put(label,false);
            notifyDataSetChanged();
        }
    }


    /**
     * Forces a label to selected and redraws. A label not in the list is ignored.
     */
    public void changeStateChoose(String label) {
        if (labelList.contains(label)) {
            map.put(label, true);
            notifyDataSetChanged();
        }
    }



    @Override
    public int getCount() {
        return labelList.size();
    }

    @Override
    public Object getItem(int position) {
        return labelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so the layout params of the XML root are not applied.
            convertView = layoutInflater.inflate(R.layout.item_new_layout, null);
            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.recycle_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final String label = labelList.get(position);
        if (label != null) {
            holder.text.setText(label);
        } else {
            holder.text.setText("");
        }

        // Selected labels get blue text on the blue selected background, and the rest get black
        // text on the plain shape. Both branches set both values, so recycled views never keep
        // stale styling.
        if (map.get(label)) {
            holder.text.setTextColor(Color.rgb(44, 171, 250));  //选中字体颜色
            holder.text.setBackgroundResource(R.drawable.blue_button_select);
        } else {
            holder.text.setTextColor(Color.BLACK);
            holder.text.setBackgroundResource(R.drawable.btn_no_color_shape);
        }
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener sees the old state, then the state is inverted and the whole
                // adapter redraws. For example, tapping an unselected label reports false and
                // leaves the label selected.
                Boolean selected = map.get(label); // 获取点击项的状态
                if (newItemListener != null) {
                    newItemListener.onNewClick(label, selected);
                }
                map.put(label, !selected); // 点击时改变map里该项的状态

                //重新加载
                LableAdapter.this.notifyDataSetChanged();
            }
        });

        return convertView;
    }
    class ViewHolder {
        TextView text;
    }

}
