/*
 * Lists filter choices, each shown by its IFilterItem display label, and tracks one highlighted
 * row in checkItemPosition. getView reuses rows through a ViewHolder stored in the view tag, and
 * fillValue rewrites text, size and colors on every bind. setCheckItem and setItems change state
 * and call notifyDataSetChanged so every visible row is refilled. getCheckItem returns the item at
 * the checked position.
 */
package com.fenrotix.uncleserver.Adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.view.filters.IFilterItem;

import java.util.List;

public class FilterItemAdapter extends BaseAdapter {

    private Context context;
    private List<? extends IFilterItem> items;
    /**
     * True keeps the layout's own text width; false makes the text wrap its content.
     */
    private boolean itemFill = true;
    /**
     * Starts at 0, so the first row is highlighted before any setCheckItem call; -1 skips the
     * highlight step in fillValue.
     */
    private int checkItemPosition = 0;

    public FilterItemAdapter(Context context, List<? extends IFilterItem> items) {
        this.context = context;
        this.items = items;
    }

    public FilterItemAdapter(Context context, List<? extends IFilterItem> items, boolean flag) {
        this.context = context;
        this.items = items;
        this.itemFill = flag;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            // Inflated without a parent, so the XML root's layout_ attributes are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.filter_item, null);
            viewHolder = new ViewHolder(convertView);
            // Width is changed only on newly inflated rows; the flag is fixed per adapter, so
            // recycled rows already carry it.
            if (!itemFill) {
                ViewGroup.LayoutParams params = viewHolder.mText.getLayoutParams();
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                viewHolder.mText.setLayoutParams(params);
            }
            convertView.setTag(viewHolder);
        }
        fillValue(position, viewHolder);
        return convertView;
    }

    private void fillValue(int position, ViewHolder viewHolder) {
        viewHolder.mText.setText(items.get(position).getDisplayLabel());
        // One specific label gets size 13 through setTextSize(float), which uses scaled pixels.
        // Every other label gets back the default pixel size saved in the holder, so a recycled
        // row does not keep size 13.
        if ("居家家护(保姆)".equals(viewHolder.mText.getText())) {
            viewHolder.mText.setTextSize(13);
        } else {
            viewHolder.mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.defaultTextSize);
        }
        // With -1, text color and background are left as they are on this row.
        if (checkItemPosition != -1) {
            if (checkItemPosition == position) {
                viewHolder.mText.setTextColor(context.getResources().getColor(R.color.filter_selected));
                viewHolder.mText.setBackgroundResource(R.drawable.filter_selected);
            } else {
                viewHolder.mText.setTextColor(context.getResources().getColor(R.color.filter_text));
                viewHolder.mText.setBackgroundResource(R.drawable.filter_normal);
            }
        }

    }


    public void setCheckItem(int position) {
        checkItemPosition = position;
        notifyDataSetChanged();
    }

    public int getCheckItemPosition() {
        return checkItemPosition;
    }


    static class ViewHolder {
        TextView mText;
        float defaultTextSize;

        ViewHolder(View itemView) {
            mText = (TextView) itemView.findViewById(R.id.text);
            // Saves the layout's text size in pixels before fillValue ever changes it.
            defaultTextSize = mText.getTextSize();
        }
    }


    public void setItems(List<? extends IFilterItem> items) {
        // checkItemPosition stays as it was when the list is replaced.
        this.items = items;
        notifyDataSetChanged();
    }


    public IFilterItem getCheckItem() {
        // The checked position must index items; with -1 or a position past the end, get throws
        // IndexOutOfBoundsException.
        return items.get(checkItemPosition);
    }
}
