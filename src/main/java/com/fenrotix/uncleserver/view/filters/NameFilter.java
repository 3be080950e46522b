/*
 * Offers a single grid for picking a name initial: a default entry followed by the letters A to Z.
 * A click checks the item in the adapter and reports it with the NAME type to an optional
 * listener. getCheckItems returns the current choice as a one-element array.
 */
package com.fenrotix.uncleserver.view.filters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.fenrotix.uncleserver.Adapter.FilterItemAdapter;
import com.fenrotix.uncleserver.R;

import java.util.ArrayList;
import java.util.List;

public class NameFilter implements AdapterView.OnItemClickListener{

    private Context context;

    private View container;

    private GridView nameView;

    private FilterItemAdapter nameAdapter;

    private List<NameFilterItem> nameItems;

    private FilterItemClickListener onFilterItemClickListener;

    public NameFilter(Context context) {
        this.context = context;
        // Inflated without a parent; the host places it through getContainer().
        container = LayoutInflater.from(context).inflate(R.layout.company_filter_name, null);
        initView();
        setData();
        setAdapter();
        addListener();
    }

    private void initView(){
        nameView = (GridView) container.findViewById(R.id.company_filter_name);
    }

    private void setData(){
        nameItems = new ArrayList<>();
        // An empty name at position 0 is the default choice, shown with NameFilterItem's fallback
        // label.
        nameItems.add(new NameFilterItem(""));
        // Codes 65 to 90 are ASCII 'A' to 'Z', which gives 26 letter entries at positions 1 to 26.
        for(int i = 65 ; i <= 90 ; i++){
            char ch = (char)i;
            nameItems.add(new NameFilterItem(""+ch));
        }
    }

    private void setAdapter(){
        nameAdapter = new FilterItemAdapter(context,nameItems);
        nameView.setAdapter(nameAdapter);
    }

    private void addListener(){
        nameView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        nameAdapter.setCheckItem(position);
        if(onFilterItemClickListener!=null){
            onFilterItemClickListener.onFilterItemClick(FilterItemClickListener.NAME,nameAdapter.getItem(position));
        }
    }

    /**
     * Always has exactly one element, the checked name item.
     */
    public IFilterItem[] getCheckItems(){
        return new IFilterItem[]{
                nameAdapter.getCheckItem()
        };
    }

    public View getContainer() {
        return container;
    }

    public void setOnFilterItemClickListener(FilterItemClickListener onFilterItemClickListener) {
        this.onFilterItemClickListener = onFilterItemClickListener;
    }
}
