/*
 * Shows a vertical list of repair records in a RecyclerView. findViews inflates the layout, binds
 * the views and fills repairList with four sample RepairBean entries. It then builds a
 * MyRepairListAdapter over that list with the item layout and registers this activity as the
 * adapter's PassDataListener. initViews sets the title, and addListeners makes back finish the
 * activity.
 */
package com.fenrotix.uncleserver.aibetween;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenrotix.uncleserver.Adapter.MyRepairListAdapter;
import com.fenrotix.uncleserver.GeneInterface.PassDataListener;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.data.model.RepairBean;
import com.fenrotix.uncleserver.result.SearchListResult;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MyRepairListActivity extends BaseActivity implements PassDataListener {

    RecyclerView recy;
    MyRepairListAdapter adapter;
    TextView tv_title;
    FrameLayout back;


    private List<RepairBean> repairList = new ArrayList<RepairBean>();

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_my_repair_list);
        recy = (RecyclerView) findViewById(R.id.recy);
        tv_title = findViewById(R.id.tv_title);
        back = findViewById(R.id.back);
        recy.setLayoutManager(new LinearLayoutManager(this));
        // The list is filled before the adapter is created, so the adapter starts out holding all
        // four records.
        initData();
        adapter = new MyRepairListAdapter(R.layout.item_repair_list, repairList);
        adapter.setPassDataListener(this);//接口赋值
        recy.setAdapter(adapter);
    }

    @Override
    protected void initViews() {
        super.initViews();
        tv_title.setText("我的报修");
    }

    @Override
    protected void addListeners() {
        super.addListeners();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Clearing first keeps the list at exactly four entries if this runs again, rather than
     * growing to eight. The beans differ in the last argument ("1" to "4") and carry one of two
     * status values, two each.
     */
    private void initData() {
        repairList.clear();

        RepairBean bean1 = new RepairBean("灯泡坏了", "灯泡需要修理", "爱丽丽小区", "2019-12-02", "未解决", "1");
        RepairBean bean2 = new RepairBean("灯泡坏了", "灯泡需要修理", "爱丽丽小区", "2019-12-02", "未解决", "2");
        RepairBean bean3 = new RepairBean("灯泡坏了", "灯泡需要修理", "爱丽丽小区", "2019-12-02", "已解决", "3");
        RepairBean bean4 = new RepairBean("灯泡坏了", "灯泡需要修理", "爱丽丽小区", "2019-12-02", "已解决", "4");
        repairList.add(bean1);
        repairList.add(bean2);
        repairList.add(bean3);
        repairList.add(bean4);
    }


    @Override
    public void transferData(SearchListResult.SolrListBean date) {

    }

    @Override
    public void transferContent(String content) {

    }
}
