/*
 * Builds a filter panel of five single-choice grids: comment, a short and a full service list,
 * age, and years. The panel is inflated without a parent, so the host attaches it itself through
 * getContainer(). The constructor's order matters: views are looked up, item lists are filled,
 * adapters are bound, and then listeners are attached. The short and full service grids stand for
 * one filter, and only one of them is shown at a time. The expand button swaps them, and a pick in
 * either is mirrored into the other's adapter. Each pick is reported through
 * FilterItemClickListener with a type code, and getCheckItems reads back the current choices.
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

public class AuntSelectFilter implements AdapterView.OnItemClickListener{
    private Context context;

    private View container;

    private GridView commentView;

    private FilterItemAdapter commentAdapter;

    private List<SelectFilterItem> commentItems;

    /**
     * Collapsed service grid, holding the same first three entries as the full list; visible by
     * default.
     */
    private GridView serveroneView;

    /**
     * Full service grid, hidden until the expand button is pressed.
     */
    private GridView serverView;

    private FilterItemAdapter serveroneAdapter;

    private List<SelectFilterItem> serveroneItems;

    private FilterItemAdapter serverAdapter;

    private List<SelectFilterItem> serverItems;

    private GridView ageView;

    private FilterItemAdapter ageAdapter;

    private List<SelectFilterItem> ageItems;

    private GridView yearView;

    private FilterItemAdapter yearAdapter;

    private List<SelectFilterItem> yearItems;

    private TextView btnExpand;

    private View filterExpand;

    /**
     * May be null; clicks still update the checked items without reporting them.
     */
    private FilterItemClickListener onFilterItemClickListener;

    public AuntSelectFilter(Context context) {
        this.context = context;
        container = LayoutInflater.from(context).inflate(R.layout.aunt_filter_select, null);
        initView();
        setData();
        setAdapter();
        addListener();
    }

    private void initView(){
        commentView = (GridView) container.findViewById(R.id.aunt_filter_select_comment);
        serveroneView = (GridView) container.findViewById(R.id.aunt_filter_select_server_one);
        serverView = (GridView) container.findViewById(R.id.aunt_filter_select_server);
        ageView = (GridView) container.findViewById(R.id.aunt_filter_select_age);
        yearView = (GridView) container.findViewById(R.id.aunt_filter_select_year);
        btnExpand = (TextView) container.findViewById(R.id.btn_expand);
        filterExpand = container.findViewById(R.id.aunt_filter_expand);
    }

    /**
     * Every list starts with an id "0" entry with no label at position 0, which is the unfiltered
     * choice; in every list the ids equal the positions.
     */
    private void setData(){
        commentItems = new ArrayList<>();
        commentItems.add(new SelectFilterItem("0",null));
        commentItems.add(new SelectFilterItem("1","好评"));

        // Its entries repeat the ids and labels at positions 0–2 of serverItems, which lets
        // onItemClick copy a position from one grid to the other unchanged.
        serveroneItems = new ArrayList<>();
        serveroneItems.add(new SelectFilterItem("0",null));
        serveroneItems.add(new SelectFilterItem("1","日常清洁"));
        serveroneItems.add(new SelectFilterItem("2","擦窗清洁"));


        serverItems = new ArrayList<>();
        serverItems.add(new SelectFilterItem("0",null));
        serverItems.add(new SelectFilterItem("1","日常清洁"));
        serverItems.add(new SelectFilterItem("2","擦窗清洁"));
        serverItems.add(new SelectFilterItem("3","家电清洗"));
        serverItems.add(new SelectFilterItem("4","买菜做饭"));
        serverItems.add(new SelectFilterItem("5","宴会帮工"));
        serverItems.add(new SelectFilterItem("6","酒席帮工"));
        serverItems.add(new SelectFilterItem("7","皮具保养"));
        serverItems.add(new SelectFilterItem("8","家常洗衣"));
        serverItems.add(new SelectFilterItem("9","鞋类洗护"));
        serverItems.add(new SelectFilterItem("10","家电维修"));
        serverItems.add(new SelectFilterItem("11","管道疏通"));
        serverItems.add(new SelectFilterItem("12","水电维修"));
        serverItems.add(new SelectFilterItem("13","上门开锁"));
        serverItems.add(new SelectFilterItem("14","居家家护(保姆)"));
        serverItems.add(new SelectFilterItem("15","月嫂"));
        serverItems.add(new SelectFilterItem("16","育儿嫂"));
        serverItems.add(new SelectFilterItem("17","老人陪护"));
        serverItems.add(new SelectFilterItem("18","病人陪护"));
        serverItems.add(new SelectFilterItem("19","新居开荒"));
        serverItems.add(new SelectFilterItem("20","甲醛治理"));
        serverItems.add(new SelectFilterItem("21","管路清洗"));


        ageItems = new ArrayList<>();
        ageItems.add(new SelectFilterItem("0",null));
        ageItems.add(new SelectFilterItem("1","35岁以下"));
        ageItems.add(new SelectFilterItem("2","35-40岁"));
        ageItems.add(new SelectFilterItem("3","40-45岁"));
        ageItems.add(new SelectFilterItem("4","45-50岁"));
        ageItems.add(new SelectFilterItem("5","50-55岁"));
        ageItems.add(new SelectFilterItem("6","55以上"));


        yearItems = new ArrayList<>();
        yearItems.add(new SelectFilterItem("0",null));
        yearItems.add(new SelectFilterItem("1","3年以下"));
        yearItems.add(new SelectFilterItem("2","3-5年"));
        yearItems.add(new SelectFilterItem("3","5年以上"));
    }

    private void setAdapter(){
        commentAdapter = new FilterItemAdapter(context,commentItems);
        commentView.setAdapter(commentAdapter);

        serveroneAdapter = new FilterItemAdapter(context,serveroneItems);
        serveroneView.setAdapter(serveroneAdapter);

        serverAdapter = new FilterItemAdapter(context,serverItems);
        serverView.setAdapter(serverAdapter);
        // Starts collapsed: short grid visible, full grid gone.
        serveroneView.setVisibility(View.VISIBLE);
        serverView.setVisibility(View.GONE);

        ageAdapter = new FilterItemAdapter(context,ageItems);
        ageView.setAdapter(ageAdapter);

        yearAdapter = new FilterItemAdapter(context,yearItems);
        yearView.setAdapter(yearAdapter);
    }

    private void addListener(){
        commentView.setOnItemClickListener(this);
        serverView.setOnItemClickListener(this);
        serveroneView.setOnItemClickListener(this);
        ageView.setOnItemClickListener(this);
        yearView.setOnItemClickListener(this);
        btnExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String expand;
                // The full grid's visibility holds the state. If it is visible, the panel is
                // expanded, so a click collapses it and sets the button to the expand label.
                // Otherwise the click expands it and shows the collapse label.
                if(serverView.getVisibility()==View.VISIBLE){
                    serveroneView.setVisibility(View.VISIBLE);
                    serverView.setVisibility(View.GONE);
                    expand = "展开";
                }else{
                    serveroneView.setVisibility(View.GONE);
                    serverView.setVisibility(View.VISIBLE);
                    expand = "收起";
                }
                btnExpand.setText(expand);
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Defaults to the comment grid; the branches below choose the adapter and type code by
        // which grid was clicked. The codes sent are COMMENT_TYPE for comments, SERVER_TYPE for
        // both service grids and for years, and TITLE_TYPE for age.
        FilterItemAdapter adapter = commentAdapter;
        int type = FilterItemClickListener.COMMENT_TYPE;
        // A pick in the full list is copied to the short grid at the same position, and the panel
        // collapses. For example, picking position 2 here checks position 2 in both grids.
        if(parent==serverView){
            adapter = serverAdapter;
            serveroneAdapter.setCheckItem(position);
            serveroneView.setVisibility(View.VISIBLE);
            serverView.setVisibility(View.GONE);
            btnExpand.setText("展开");
            type = FilterItemClickListener.SERVER_TYPE;
        }else if(parent==serveroneView){
            adapter = serveroneAdapter;
            serverAdapter.setCheckItem(position);
            type = FilterItemClickListener.SERVER_TYPE;
        }else if(parent==ageView){
            adapter = ageAdapter;
            type = FilterItemClickListener.TITLE_TYPE;
        }else if(parent==yearView){
            adapter = yearAdapter;
            type = FilterItemClickListener.SERVER_TYPE;
        }

        adapter.setCheckItem(position);

        if(onFilterItemClickListener!=null){
            // Sends the item the adapter holds at the clicked position.
            onFilterItemClickListener.onFilterItemClick(type,adapter.getItem(position));
        }
    }

    /**
     * Returns four choices in fixed order: comment, service, age, years. The service choice comes
     * only from serverAdapter, so it relies on the mirroring in onItemClick.
     */
    public IFilterItem[] getCheckItems(){
        return new IFilterItem[]{
                commentAdapter.getCheckItem(),
                serverAdapter.getCheckItem(),
                ageAdapter.getCheckItem(),
                yearAdapter.getCheckItem()
        };
    }

    public View getContainer() {
        return container;
    }

    public void setOnFilterItemClickListener(FilterItemClickListener onFilterItemClickListener) {
        this.onFilterItemClickListener = onFilterItemClickListener;
    }

}
