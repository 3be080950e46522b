/*
 * Acts as a launcher screen. findViews binds four text entries, and addListeners gives each a
 * click that starts one screen: house binding, new repair request, repair list or repair detail.
 * Each launch uses a bare Intent with no extras, so the target screen opens without any passed
 * data. The class also holds a static helper that merges the rows of a jagged string array into
 * their cartesian product.
 */
package com.fenrotix.uncleserver.aibetween;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.view.base.BaseActivity;

public class TestActivity extends BaseActivity {
    private TextView tv_house_build, tv_repair_detail, tv_repair_list, tv_submit_repair;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        this.setContentView(R.layout.test_layout);
        ViewGroup contentView= (ViewGroup) this.findViewById(android.R.id.content);
        tv_house_build = (TextView) findViewById(R.id.tv_house_build);
        tv_repair_detail = (TextView) findViewById(R.id.tv_repair_detail);
        tv_repair_list = (TextView) findViewById(R.id.tv_repair_list);
        tv_submit_repair = (TextView) findViewById(R.id.tv_submit_repair);
        tv_house_build = (TextView) findViewById(R.id.tv_house_build);

    }

    @Override
    protected void addListeners() {
        super.addListeners();
        // These listeners are set on fields bound in findViews, which must run first or these
        // calls hit null references.
        tv_house_build.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //房屋绑定页面
                startActivity(new Intent(TestActivity.this,HouseBindActivity.class));
            }
        });

        tv_submit_repair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //在线报修页面
                startActivity(new Intent(TestActivity.this,RepairActivity.class));
            }
        });

        tv_repair_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //报修列表页面
                startActivity(new Intent(TestActivity.this,MyRepairListActivity.class));
            }
        });

        tv_repair_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //报修详情页面
                startActivity(new Intent(TestActivity.this,MyRepairDetailActivity.class));
            }
        });
    }


    /**
     * Joins row 0 and row 1 into every "a|b" pairing, with row 0 varying slowest, then shifts the
     * remaining rows up and recurses until one row is left. For example,
     * {{"a","b"},{"x","y"},{"1"}} becomes {{"a|x","a|y","b|x","b|y"},{"1"}} and then
     * {{"a|x|1","a|y|1","b|x|1","b|y|1"}}. Input with fewer than two rows is returned unchanged,
     * and an empty row empties the result.
     */
    private static String[][] doExchange(String[][] strJaggedArray) {
        int len = strJaggedArray.length;
        if (len >= 2) {
            int len1 = strJaggedArray[0].length;
            int len2 = strJaggedArray[1].length;
            int newlen = len1 * len2;
            String[] temp = new String[newlen];
            int index = 0;
            for (int i = 0; i < len1; i++) {
                for (int j = 0; j < len2; j++) {
                    temp[index] = strJaggedArray[0][i] + "|" + strJaggedArray[1][j];
                    index++;
                }
            }
            String[][] newArray = new String[len - 1][];
            for (int i = 2; i < len; i++) {
                newArray[i - 1] = strJaggedArray[i];
            }
            newArray[0] = temp;
            strJaggedArray = doExchange(newArray);
        }
        return strJaggedArray;
    }
}
