/*
 * Builds a filter panel with grids for comment, service type, title and star level. Service type
 * uses two grids. A short three-entry grid shows by default, and the full list replaces it when
 * the expand button is pressed. Clicks on either service grid copy the clicked position into the
 * other grid's adapter. Each click marks the item checked and forwards the filter type and item to
 * an optional listener. getCheckItems reports comment, full service, title and star, in that
 * order.
 */
package com.fenrotix.uncleserver.view.filters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.fenrotix.uncleserver.Adapter.FilterItemAdapter;
import com.fenrotix.uncleserver.R;

import java.util.ArrayList;
import java.util.List;

public class SelectFilter implements GridView.OnItemClickListener {
    private Context context;

    private View container;
    private View filterExpand;
    private GridView commentView;
    private List<SelectFilterItem> commentItems;
    private FilterItemAdapter commentAdapter;

    private GridView serveroneView;
    private List<SelectFilterItem> serveroneItems;
    private FilterItemAdapter serveroneAdapter;
    private GridView serverView;
    private List<SelectFilterItem> serverItems;
    private FilterItemAdapter serverAdapter;

    private GridView titleView;
    private List<SelectFilterItem> titleItems;
    private FilterItemAdapter titleAdapter;

    private GridView starView;
    private List<SelectFilterItem> starItems;
    private FilterItemAdapter starAdapter;

    private TextView btnExpand;

    /**
     * Views must be looked up before setAdapter binds to them, and the lists must be filled before
     * the adapters wrap them.
     */
    public SelectFilter(Context context) {
        this.context = context;
        container = LayoutInflater.from(context).inflate(R.layout.company_filter_select, null);
        initView();
        setData();
        setAdapter();
        addListener();
    }

    private void initView() {
        commentView = (GridView) container.findViewById(R.id.company_filter_select_comment);
        serverView = (GridView) container.findViewById(R.id.company_filter_select_server);
        serveroneView = (GridView) container.findViewById(R.id.company_filter_select_server_one);
        titleView = (GridView) container.findViewById(R.id.company_filter_select_title);
        starView = (GridView) container.findViewById(R.id.company_filter_select_star);
        btnExpand = (TextView) container.findViewById(R.id.btn_expand);
        filterExpand = container.findViewById(R.id.company_filter_expand);
    }

    private void setData() {
        commentItems = new ArrayList<>();
        // Every group starts with id "0" and a null label, ahead of its labelled entries.
        commentItems.add(new SelectFilterItem("0", null));
        commentItems.add(new SelectFilterItem("1", "好评"));

        // Positions 0 to 2 here have the same ids and labels as positions 0 to 2 of serverItems.
        // Position mirroring in onItemClick depends on that: position 2 is "擦窗清洁" in both lists.
        serveroneItems = new ArrayList<>();
        serveroneItems.add(new SelectFilterItem("0", null));
        serveroneItems.add(new SelectFilterItem("1", "日常清洁"));
        serveroneItems.add(new SelectFilterItem("2", "擦窗清洁"));
        //全部分类
        serverItems = new ArrayList<>();
        serverItems.add(new SelectFilterItem("0", null));
        serverItems.add(new SelectFilterItem("1", "日常清洁"));
        serverItems.add(new SelectFilterItem("2", "擦窗清洁"));
        serverItems.add(new SelectFilterItem("3", "家电清洗"));
        serverItems.add(new SelectFilterItem("4", "买菜做饭"));
        serverItems.add(new SelectFilterItem("5", "宴会帮工"));
        serverItems.add(new SelectFilterItem("6", "酒席帮工"));
        serverItems.add(new SelectFilterItem("7", "皮具保养"));
        serverItems.add(new SelectFilterItem("8", "家常洗衣"));
        serverItems.add(new SelectFilterItem("9", "鞋类洗护"));
        serverItems.add(new SelectFilterItem("10", "家电维修"));
        serverItems.add(new SelectFilterItem("11", "管道疏通"));
        serverItems.add(new SelectFilterItem("12", "水电维修"));
        serverItems.add(new SelectFilterItem("13", "上门开锁"));
        serverItems.add(new SelectFilterItem("14", "居家家护(保姆)"));
        serverItems.add(new SelectFilterItem("15", "月嫂"));
        serverItems.add(new SelectFilterItem("16", "育儿嫂"));
        serverItems.add(new SelectFilterItem("17", "老人陪护"));
        serverItems.add(new SelectFilterItem("18", "病人陪护"));


        titleItems = new ArrayList<>();
        titleItems.add(new SelectFilterItem("0", null));
        titleItems.add(new SelectFilterItem("1", "会长"));
        titleItems.add(new SelectFilterItem("2", "常务副会长"));
        titleItems.add(new SelectFilterItem("3", "副会长"));
        titleItems.add(new SelectFilterItem("4", "理事"));
        titleItems.add(new SelectFilterItem("5", "会员"));

        starItems = new ArrayList<>();
        starItems.add(new SelectFilterItem("0", null));
        starItems.add(new SelectFilterItem("1", "1星"));
        starItems.add(new SelectFilterItem("2", "2星"));
        starItems.add(new SelectFilterItem("3", "3星"));
        starItems.add(new SelectFilterItem("4", "4星"));
        starItems.add(new SelectFilterItem("5", "5星"));
    }

    private void setAdapter() {
        commentAdapter = new FilterItemAdapter(context, commentItems);
        commentView.setAdapter(commentAdapter);

        serveroneAdapter = new FilterItemAdapter(context, serveroneItems);
        serveroneView.setAdapter(serveroneAdapter);

        serverAdapter = new FilterItemAdapter(context, serverItems);
        serverView.setAdapter(serverAdapter);
        // The panel starts collapsed, with the short grid shown and the full grid hidden. This
        // matches the visibility check the expand button makes.
        serveroneView.setVisibility(View.VISIBLE);
        serverView.setVisibility(View.GONE);

        titleAdapter = new FilterItemAdapter(context, titleItems);
        titleView.setAdapter(titleAdapter);

        starAdapter = new FilterItemAdapter(context, starItems);
        starView.setAdapter(starAdapter);
    }

    private void addListener() {
        commentView.setOnItemClickListener(this);
        serverView.setOnItemClickListener(this);
        serveroneView.setOnItemClickListener(this);
        titleView.setOnItemClickListener(this);
        starView.setOnItemClickListener(this);

        btnExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String text;
                // The full grid's visibility decides the direction. If it is shown, the panel
                // collapses and the button reads "展开". Otherwise it expands and the button reads
                // "收起".
                if (serverView.getVisibility() == View.VISIBLE) {
                    serveroneView.setVisibility(View.VISIBLE);
                    serverView.setVisibility(View.GONE);
                    text = "展开";
                } else {
                    serveroneView.setVisibility(View.GONE);
                    serverView.setVisibility(View.VISIBLE);
                    text = "收起";
                }
                btnExpand.setText(text);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Comment is the default, so any parent not matched below is handled as a comment click.
        FilterItemAdapter adapter = commentAdapter;
        int filterType = FilterItemClickListener.COMMENT_TYPE;
        if (parent == serverView) {
            adapter = serverAdapter;
            filterType = FilterItemClickListener.SERVER_TYPE;
            // A click in the full list passes the same position to the short adapter, then
            // collapses back to the short grid and resets the button text. For example, picking
            // position 2 checks "擦窗清洁" in both grids.
            serveroneAdapter.setCheckItem(position);
            serveroneView.setVisibility(View.VISIBLE);
            serverView.setVisibility(View.GONE);
            btnExpand.setText("展开");
        } else if (parent == serveroneView) {
            adapter = serveroneAdapter;
            filterType = FilterItemClickListener.SERVER_TYPE;

            // The selection is copied into the full adapter because getCheckItems reads
            // serverAdapter, not serveroneAdapter.
            serverAdapter.setCheckItem(position);
        } else if (parent == titleView) {
            adapter = titleAdapter;
            filterType = FilterItemClickListener.TITLE_TYPE;
        } else if (parent == starView) {
            adapter = starAdapter;
            filterType = FilterItemClickListener.STAR_TYPE;
        }
        adapter.setCheckItem(position);
        if (onFilterItemClickListener != null) {
            onFilterItemClickListener.onFilterItemClick(filterType, adapter.getItem(position));
        }
    }

    /**
     * The service slot comes from serverAdapter, which the position mirroring in onItemClick keeps
     * in step with picks made in the short grid.
     */
    public IFilterItem[] getCheckItems() {
        return new IFilterItem[]{commentAdapter.getCheckItem(), serverAdapter.getCheckItem(), titleAdapter.getCheckItem(), starAdapter.getCheckItem()};
    }

    public View getContainer() {
        return container;
    }

    private FilterItemClickListener onFilterItemClickListener;

    public void setOnFilterItemClickListener(FilterItemClickListener onFilterItemClickListener) {
        this.onFilterItemClickListener = onFilterItemClickListener;
    }

}
