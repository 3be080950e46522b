/*
 * Shows one grid of four fixed order categories. A click marks the chosen entry checked and
 * reports it to an optional listener under the ORDER type. getCheckItems returns a one-element
 * array holding the checked entry.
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

public class OrderFilter implements GridView.OnItemClickListener {
    private Context context;
    private View container;
    private GridView orderView;
    private List<OrderFilterItem> orderItems;
    private FilterItemAdapter orderAdapter;

    /**
     * initView must run before setAdapter, which binds to orderView. setData must run before
     * setAdapter, which wraps orderItems.
     */
    public OrderFilter(Context context) {
        this.context = context;
        container = LayoutInflater.from(context).inflate(R.layout.company_filter_name, null);
        initView();
        setData();
        setAdapter();
        addListener();
    }

    private void initView() {
        orderView = (GridView) container.findViewById(R.id.company_filter_name);
    }

    private void setData() {
        orderItems = new ArrayList<>();
        // This label matches the fallback that OrderFilterItem.getDisplayLabel returns for a null
        // or empty name.
        orderItems.add(new OrderFilterItem("全部订单"));
        orderItems.add(new OrderFilterItem("日常订单"));
        orderItems.add(new OrderFilterItem("长期订单"));
        orderItems.add(new OrderFilterItem("套餐订单"));
    }

    private void setAdapter() {
        orderAdapter = new FilterItemAdapter(context, orderItems);
        orderView.setAdapter(orderAdapter);
    }

    private void addListener() {
        orderView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        orderAdapter.setCheckItem(position);
        if (onFilterItemClickListener != null) {
            onFilterItemClickListener.onFilterItemClick(FilterItemClickListener.ORDER, orderAdapter.getItem(position));
        }
    }

    public IFilterItem[] getCheckItems() {
        return new IFilterItem[]{orderAdapter.getCheckItem()};
    }

    public View getContainer() {
        return container;
    }

    private FilterItemClickListener onFilterItemClickListener;

    public void setOnFilterItemClickListener(FilterItemClickListener onFilterItemClickListener) {
        this.onFilterItemClickListener = onFilterItemClickListener;
    }


}
