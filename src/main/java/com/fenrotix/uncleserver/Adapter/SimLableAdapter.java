/*
 * Supplies a list of label strings to an AdapterView, one text cell per entry, each drawn in black
 * on the same light background. Rows are reused through a holder stored in each view's tag.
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

import java.util.List;

public class SimLableAdapter extends BaseAdapter {


    private List<String> labelList;
    private LayoutInflater layoutInflater;
    private NewItemListener newItemListener;

    public void  SetNewItemLister(NewItemListener newItemLister){
        this.newItemListener =newItemLister;

    }

    public SimLableAdapter(Context context, List<String> labelList) {
        this.labelList = labelList;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return labelList.size();
    }

    @Override
    public Object getItem(int i) {
        return labelList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means no reused row is available. The new view stores its holder in its tag,
        // so later calls with that view take the else branch without another findViewById.
        if (view == null) {
            // It is inflated with no parent, so the layout's root params are not applied.
            view = layoutInflater.inflate(R.layout.item_new_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.text = (TextView) view.findViewById(R.id.recycle_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final String label=labelList.get(i);
        // A null entry shows as empty text, and this branch also clears text left behind in a
        // reused view.
        if (label!=null)
        viewHolder.text.setText(label);
        else
        viewHolder.text.setText("");
        // Colour and background are reset on every call, so a reused view can't carry a different
        // style.
        viewHolder.text.setTextColor(Color.BLACK);
        viewHolder.text.setBackgroundResource(R.drawable.btn_light_shape);

        return view;
    }

    class ViewHolder {
        TextView text;
    }

    public interface  NewItemListener{

        void onNewClick(String ProvinceBean);
    }
}
