/*
 * Activity form of the house-area screen. It reuses the dialog's layout but is fed by
 * ChooseHouseAreaViewModel instead of making requests itself. It builds the tile grid and observes
 * the view model's bean and tile-list LiveData, and only then asks the view model to load both, so
 * each result lands in the binding or in the adapter's list.
 */
package com.fenrotix.uncleserver.new_pay_process;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.data.model.ChooseHouseBean;
import com.fenrotix.uncleserver.databinding.DialogChooseHouseAreaBinding;
import com.fenrotix.uncleserver.result.HouseAreaResult;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ChooseHouseAreaActivity extends BaseActivity {

    DialogChooseHouseAreaBinding binding;
    ChooseHouseAreaViewModel chooseHouseAreaViewModel;
    MyHouseAreaAdapter myHouseAreaAdapter;
    private List<HouseAreaResult.HouseSquareBean> houseBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.dialog_choose_house_area);
        // Has to run before the observers are registered, because the list observer calls
        // notifyDataSetChanged on myHouseAreaAdapter.
        initRecyview();
        binding.tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // ViewModelProviders scopes the view model to this activity, so it survives configuration
        // changes and its LiveData keep their last values.
        chooseHouseAreaViewModel = ViewModelProviders.of(this).get(ChooseHouseAreaViewModel.class);
        chooseHouseAreaViewModel.getChooseHouseBean().observe(this, new Observer<ChooseHouseBean>() {
            @Override
            public void onChanged(@Nullable ChooseHouseBean chooseHouseBean) {
                // Each new bean replaces the bound one. executePendingBindings applies it to the
                // views immediately rather than on the next frame.
                binding.setChooseHouseBean(chooseHouseBean);
                binding.executePendingBindings();
            }
        });
        chooseHouseAreaViewModel.getHouserSqure().observe(this, new Observer<List<HouseAreaResult.HouseSquareBean>>() {
            @Override
            public void onChanged(@Nullable List<HouseAreaResult.HouseSquareBean> list) {
                // Copies into the list the adapter already holds, keeping the instance the adapter
                // was created with.
                houseBeanList.clear();
                houseBeanList.addAll(list);
                myHouseAreaAdapter.notifyDataSetChanged();
                binding.executePendingBindings();
            }
        });
        chooseHouseAreaViewModel.requestHouseBeanData();
        chooseHouseAreaViewModel.requestHouseSquareData();
    }

    private void initRecyview() {
        myHouseAreaAdapter = new MyHouseAreaAdapter(houseBeanList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        binding.recyHouseAre.setLayoutManager(gridLayoutManager);
        binding.recyHouseAre.addItemDecoration(new SpaceItemDecoration(0, CommonUtils.dip2px(this,20)));
        binding.recyHouseAre.setAdapter(myHouseAreaAdapter);
    }
}
