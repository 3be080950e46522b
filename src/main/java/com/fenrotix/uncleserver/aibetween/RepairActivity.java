/*
 * Builds an online repair-request form. findViews sets the layout, fills the fixed repair-type
 * list and binds every widget. addListeners then connects the type field to a single-column picker
 * and the submit button to a validation pass. The picker writes its choice back into the type
 * field, so that field is filled by tapping, not typing. Both addListeners and submit read fields
 * assigned in findViews, so findViews must run first or those references are still null.
 */
package com.fenrotix.uncleserver.aibetween;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.pickerview.OptionsPickerView;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class RepairActivity extends BaseActivity {
    private FrameLayout back;
    private TextView tv_title;
    private ImageView iv_logo;

    private ImageView iv_left;
    private EditText et_town_name; // 小区
    private CheckBox check_public;
    private CheckBox check_person;

    private ImageView iv_left_one;
    private TextView et_repair_type;

    private ImageView iv_one;
    private EditText et_repair_content;

    private ImageView iv_two;
    private EditText et_suggest; //你希望物业怎么做(必填项)

    private TextView tv_left;
    private EditText et_person; //姓名

    private TextView tv_left_one;
    private EditText et_phone;

    private TextView tv_submit;
    private RelativeLayout li;

    /**
     * Source list for the repair-type picker. It is filled once in findViews, so calling
     * initTypeList a second time would append a second copy of each entry.
     */
    private List<String> typeList = new ArrayList<>();

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // The layout must be set before initView runs, because every findViewById there looks up
        // its id in this content view.
        this.setContentView(R.layout.activity_repair);
        initTypeList();
        initView();
    }

    /**
     * Six fixed labels (elevator fault, access control and monitoring, drains, landscaping,
     * underground reservoir, other). The picker shows them in this order and returns the tapped
     * position as an index into this list.
     */
    private void initTypeList (){
        typeList.add("电梯故障");
        typeList.add("门禁监控");
        typeList.add("下水管道");
        typeList.add("环境绿化");
        typeList.add("地下水库");
        typeList.add("其他");
    }

    private void initView() {
        back = (FrameLayout) findViewById(R.id.back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_logo = (ImageView) findViewById(R.id.iv_logo);

        iv_left = (ImageView) findViewById(R.id.iv_left);
        et_town_name = (EditText) findViewById(R.id.et_town_name);
        check_public = (CheckBox) findViewById(R.id.check_public);
        check_person = (CheckBox) findViewById(R.id.check_person);

        iv_left_one = (ImageView) findViewById(R.id.iv_left_one);
        et_repair_type = (TextView) findViewById(R.id.et_repair_type);

        iv_one = (ImageView) findViewById(R.id.iv_one);
        et_repair_content = (EditText) findViewById(R.id.et_repair_content);

        iv_two = (ImageView) findViewById(R.id.iv_two);
        et_suggest = (EditText) findViewById(R.id.et_suggest);

        tv_left = (TextView) findViewById(R.id.tv_left);
        et_person = (EditText) findViewById(R.id.et_person);


        tv_left_one = (TextView) findViewById(R.id.tv_left_one);
        et_phone = (EditText) findViewById(R.id.et_phone);

        tv_submit = (TextView) findViewById(R.id.tv_submit);
        li = (RelativeLayout) findViewById(R.id.li);


        tv_title.setText("在线报修");
    }



    /**
     * Checks six fields in order: community name, repair type, repair content, expected handling,
     * contact name and phone. Each value is trimmed, so input of only spaces counts as empty. The
     * first empty field shows its toast and returns, so a user with three blanks sees only the
     * first message.
     */
    private void submit () {
        if (TextUtils.isEmpty(et_town_name.getText().toString().trim())){
            Toast.makeText(this,"请输入小区",Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(et_repair_type.getText().toString().trim())){
            Toast.makeText(this,"请选择报修类型",Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(et_repair_content.getText().toString().trim())){
            Toast.makeText(this,"请描述报修内容",Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(et_suggest.getText().toString().trim())){
            Toast.makeText(this,"你希望物业怎么做(必填项)",Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(et_person.getText().toString().trim())){
            Toast.makeText(this,"请输入联系人员",Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(et_phone.getText().toString().trim())){
            Toast.makeText(this,"请输入联系电话",Toast.LENGTH_SHORT).show();
            return;
        }

    }

    @Override
    protected void addListeners() {
        super.addListeners();
        // Opens the picker in mode 1, the only mode onShowWheelView fills with items.
        et_repair_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开报修类型spiner

                onShowWheelView(1);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Copies the items for the requested mode into a fresh list, then builds and shows a picker
     * with white title, confirm and cancel text on a colored title bar. For any type other than 1,
     * the list stays empty and the title blank.
     */
    private void onShowWheelView(int type){
        List<String> options1Items = new ArrayList<>();
        String title = "";
        if (type == 1){//报修类型
            options1Items.addAll(typeList);
            title = "请选择报修类型";
        }
        //条件选择器
        final OptionsPickerView pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                final String type1 = options1Items.get(options1);
                if (type == 1){
                    et_repair_type.setText(type1);
                }
            }
        })
                .setTitleText(title)//标题
                .setTitleColor(Color.WHITE)//标题文字颜色
                .setSubmitColor(Color.WHITE)//确定按钮文字颜色
                .setCancelColor(0xffffffff)
                .setTitleBgColor(Color.parseColor("#F03D38"))
                .build();
        pickerView.setPicker(options1Items);
        pickerView.show();
    }
}
