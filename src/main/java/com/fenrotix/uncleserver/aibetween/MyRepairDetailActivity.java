/*
 * Detail screen for one repair record. findViews inflates the layout and binds the title, problem,
 * handling, user, time, content, suggestion and result TextViews plus a cancel button.
 * addListeners then attaches a click listener to that cancel button.
 */
package com.fenrotix.uncleserver.aibetween;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.view.base.BaseActivity;

public class MyRepairDetailActivity extends BaseActivity {
    private FrameLayout back;
    private TextView tv_title;
    private TextView tv_left;
    private TextView tv_problem_type;
    private TextView tv_problem;
    private TextView tv_deal_solution;
    private TextView tv_user_name;
    private TextView tv_user_address;
    private TextView tv_submit_time;
    private TextView tv_submit_content;
    private TextView tv_suggest;
    private TextView tv_deal_people;
    private TextView tv_deal_result;
    private TextView tv_cancel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The content view has to be set before initView, or every findViewById lookup below would
     * return null.
     */
    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_myrepair);
        initView();
    }


    /**
     * tv_cancel is assigned in initView, so this needs findViews to have run first to avoid a null
     * receiver.
     */
    @Override
    protected void addListeners() {
        super.addListeners();
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Uses the generic findViewById, so no casts are needed for the field types.
     */
    private void initView(){
        back = findViewById(R.id.back);
        tv_title = findViewById(R.id.tv_title);
        tv_left = findViewById(R.id.tv_left);
        tv_problem_type = findViewById(R.id.tv_problem_type);
        tv_problem = findViewById(R.id.tv_problem);
        tv_deal_solution = findViewById(R.id.tv_deal_solution);
        tv_user_name = findViewById(R.id.tv_user_name);
        tv_user_address = findViewById(R.id.tv_user_address);
        tv_submit_time = findViewById(R.id.tv_submit_time);
        tv_submit_content = findViewById(R.id.tv_submit_content);
        tv_suggest = findViewById(R.id.tv_suggest);
        tv_deal_people = findViewById(R.id.tv_deal_people);
        tv_deal_result= findViewById(R.id.tv_deal_result);
        tv_cancel = findViewById(R.id.tv_cancel);
    }

}
