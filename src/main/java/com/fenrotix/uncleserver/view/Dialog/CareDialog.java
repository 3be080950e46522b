/*
 * Collects a served person's sex, self-care level, infectious-illness flag, typed age and stepped
 * counters for age, height and weight, and hands them to a listener as Intent extras. Views are
 * found in the BaseDialog constructor. Click handlers are attached through setWindowParam when
 * onCreate runs on the first show. Each show either copies a previously set ServePeople into the
 * selection states and counters, or clears every selection. OK validates the choices, builds the
 * Intent, calls the listener, empties the age field and dismisses.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.data.model.ServePeople;

public class CareDialog extends BaseDialog {
    private TextView cancel, ok, man_tv, woman_tv,
            old_tv, high_tv, weight_tv, all_tv, half_tv, none_tv,
            isillness_tv, noillness_tv;
    private EditText age_tv;
    private ImageView upold_iv, uphigh_iv, olddown_iv, highdown_iv,
            upweight_iv, weightdown_iv;
    /**
     * Compared with "18" to decide both whether the illness row is visible and whether OK demands
     * an illness choice.
     */
    private String serverid;
    private RelativeLayout illness_rl;
    /**
     * When set, show pre-fills the form from it and OK adds the position extra. clearServePeople
     * returns the next show to the blank state.
     */
    private ServePeople servePeople;
    /**
     * Sent as the "position" extra, and only while servePeople is non-null.
     */
    private int position;
    /**
     * Leaves listener and serverid null and does not change the illness row's layout visibility.
     */
    public CareDialog(Context context) {
        super(context);
    }

    public void clearServePeople() {
        this.servePeople = null;
    }

    public void setServePeople(ServePeople servePeople) {
        this.servePeople = servePeople;
    }

    public void setPosition(int position) {
        this.position = position;
    }


    public interface CareDialogCallBackListener {
        public abstract void getCallBack(Intent intent);
    }

    /**
     * Receives the result Intent from OK, before the age field is cleared and the dialog
     * dismissed.
     */
    private CareDialogCallBackListener listener;

    public CareDialog(Context context, CareDialogCallBackListener listener, String serverid) {
        super(context, R.style.dim_dialog);
        this.listener = listener;
        this.serverid = serverid;
        // illness_rl is already found here because the BaseDialog constructor ran findViews.
        // serverid must be non-null, since equals is called on it. Any value other than "18" hides
        // the row.
        if (!serverid.equals("18")) {
            illness_rl.setVisibility(View.GONE);
        } else {
            illness_rl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs from the BaseDialog constructor, before this class's constructor body. The typed age
     * comes from baby_age_et, which is separate from the old_tv counter.
     */
    @Override
    protected void findViews() {
        cancel = (TextView) findViewById(R.id.cancel_tv);
        ok = (TextView) findViewById(R.id.ok_tv);
        man_tv = (TextView) findViewById(R.id.man_tv);
        woman_tv = (TextView) findViewById(R.id.woman_tv);
        upold_iv = (ImageView) findViewById(R.id.upold_iv);
        old_tv = (TextView) findViewById(R.id.old_tv);
        olddown_iv = (ImageView) findViewById(R.id.olddown_iv);
        uphigh_iv = (ImageView) findViewById(R.id.uphigh_iv);
        high_tv = (TextView) findViewById(R.id.high_tv);
        highdown_iv = (ImageView) findViewById(R.id.highdown_iv);
        upweight_iv = (ImageView) findViewById(R.id.upweight_iv);
        weight_tv = (TextView) findViewById(R.id.weight_tv);
        weightdown_iv = (ImageView) findViewById(R.id.weightdown_iv);
        all_tv = (TextView) findViewById(R.id.all_tv);
        half_tv = (TextView) findViewById(R.id.half_tv);
        none_tv = (TextView) findViewById(R.id.none_tv);
        isillness_tv = (TextView) findViewById(R.id.isillness_tv);
        noillness_tv = (TextView) findViewById(R.id.noillness_tv);
        age_tv = (EditText) findViewById(R.id.baby_age_et);
        illness_rl = (RelativeLayout) findViewById(R.id.illness_rl);
    }

    @Override
    protected void setWindowParam() {
        // Attaching listeners here means they are set once, when onCreate runs on the first show.
        addListener();
    }

    @Override
    public void show() {
        // super.show() runs first, which on the first call also triggers onCreate. The fields
        // below are then filled on the showing dialog.
        super.show();
        if (servePeople != null){
            // Only the exact string "男" selects man_tv. Any other non-null value, including an
            // empty string, selects woman_tv.
            if (servePeople.getSex().equals("男")){
                man_tv.setSelected(true);
                woman_tv.setSelected(false);
                man_tv.setTextColor(Color.parseColor("#5D92F9"));
                woman_tv.setTextColor(Color.BLACK);
            }else {
                man_tv.setSelected(false);
                woman_tv.setSelected(true);
                woman_tv.setTextColor(Color.parseColor("#5D92F9"));
                man_tv.setTextColor(Color.BLACK);
            }

            // Counters are set straight from the model. upNum and downNum later parse them with
            // Integer.parseInt, so a non-integer value here makes those taps throw.
            String oldNum = servePeople.getAge();
            old_tv.setText(oldNum);

            String highNum = servePeople.getHeight();
            high_tv.setText(highNum);

            String weightNum = servePeople.getWeight();
            weight_tv.setText(weightNum);

            int behavior_type = servePeople.getBehavior_type();
            // 0 selects all_tv, 1 selects half_tv, and any other value, such as 2 or -1, selects
            // none_tv. This matches the 0/1/2 mapping OK writes back.
            if (behavior_type == 0){
                all_tv.setSelected(true);
                half_tv.setSelected(false);
                none_tv.setSelected(false);
                half_tv.setTextColor(Color.BLACK);
                none_tv.setTextColor(Color.BLACK);
                all_tv.setTextColor(Color.parseColor("#5D92F9"));
            }else if (behavior_type == 1){
                all_tv.setSelected(false);
                half_tv.setSelected(true);
                none_tv.setSelected(false);
                all_tv.setTextColor(Color.BLACK);
                none_tv.setTextColor(Color.BLACK);
                half_tv.setTextColor(Color.parseColor("#5D92F9"));
            }else {
                all_tv.setSelected(false);
                half_tv.setSelected(false);
                none_tv.setSelected(true);
                all_tv.setTextColor(Color.BLACK);
                half_tv.setTextColor(Color.BLACK);
                none_tv.setTextColor(Color.parseColor("#5D92F9"));
            }

            int illness_type = servePeople.getIllness_type();
            // 0 selects the no-illness option. Any non-zero value selects the illness option.
            if (illness_type == 0){
                noillness_tv.setSelected(true);
                isillness_tv.setSelected(false);
                noillness_tv.setTextColor(Color.parseColor("#5D92F9"));
                isillness_tv.setTextColor(Color.BLACK);
            }else {
                noillness_tv.setSelected(false);
                isillness_tv.setSelected(true);
                isillness_tv.setTextColor(Color.parseColor("#5D92F9"));
                noillness_tv.setTextColor(Color.BLACK);
            }
        }else {
            // Without a model, only selections and colors are reset. The counter texts keep
            // whatever they last held, and the typed age keeps its text unless a successful OK
            // cleared it.
            man_tv.setSelected(false);
            woman_tv.setSelected(false);
            all_tv.setSelected(false);
            half_tv.setSelected(false);
            none_tv.setSelected(false);
            noillness_tv.setSelected(false);
            isillness_tv.setSelected(false);

            woman_tv.setTextColor(Color.BLACK);
            man_tv.setTextColor(Color.BLACK);
            all_tv.setTextColor(Color.BLACK);
            half_tv.setTextColor(Color.BLACK);
            none_tv.setTextColor(Color.BLACK);
            noillness_tv.setTextColor(Color.BLACK);
            isillness_tv.setTextColor(Color.BLACK);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.servecare_layout;
    }

    /**
     * Each choice group is a hand-made radio group. A click selects and colors its own view, then
     * deselects and blackens the others in the group. OK later reads only isSelected, not the
     * colors.
     */
    private void addListener() {
        isillness_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CareDialog.this.isillness_tv.setSelected(true);
                CareDialog.this.isillness_tv.setTextColor(Color.parseColor("#5D92F9"));
                CareDialog.this.noillness_tv.setSelected(false);
                CareDialog.this.noillness_tv.setTextColor(Color.BLACK);
            }
        });
        noillness_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CareDialog.this.noillness_tv.setSelected(true);
                CareDialog.this.noillness_tv.setTextColor(Color.parseColor("#5D92F9"));
                CareDialog.this.isillness_tv.setSelected(false);
                CareDialog.this.isillness_tv.setTextColor(Color.BLACK);
            }
        });
        man_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CareDialog.this.man_tv.setSelected(true);
                CareDialog.this.man_tv.setTextColor(Color.parseColor("#5D92F9"));
                CareDialog.this.woman_tv.setSelected(false);
                CareDialog.this.woman_tv.setTextColor(Color.BLACK);
            }
        });
        woman_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CareDialog.this.man_tv.setSelected(false);
                CareDialog.this.woman_tv.setTextColor(Color.parseColor("#5D92F9"));
                CareDialog.this.woman_tv.setSelected(true);
                CareDialog.this.man_tv.setTextColor(Color.BLACK);
            }
        });
        all_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CareDialog.this.all_tv.setSelected(true);
                CareDialog.this.all_tv.setTextColor(Color.parseColor("#5D92F9"));
                CareDialog.this.half_tv.setSelected(false);
                CareDialog.this.half_tv.setTextColor(Color.BLACK);
                CareDialog.this.none_tv.setSelected(false);
                CareDialog.this.none_tv.setTextColor(Color.BLACK);
            }
        });
        half_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CareDialog.this.half_tv.setSelected(true);
                CareDialog.this.half_tv.setTextColor(Color.parseColor("#5D92F9"));
                CareDialog.this.all_tv.setSelected(false);
                CareDialog.this.all_tv.setTextColor(Color.BLACK);
                CareDialog.this.none_tv.setSelected(false);
                CareDialog.this.none_tv.setTextColor(Color.BLACK);
            }
        });
        none_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CareDialog.this.none_tv.setSelected(true);
                CareDialog.this.none_tv.setTextColor(Color.parseColor("#5D92F9"));
                CareDialog.this.half_tv.setSelected(false);
                CareDialog.this.half_tv.setTextColor(Color.BLACK);
                CareDialog.this.all_tv.setSelected(false);
                CareDialog.this.all_tv.setTextColor(Color.BLACK);
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in this order: sex, self-care, illness (only when serverid is "18"),
                // then age. Only the first failure is toasted. For example, with no sex chosen and
                // an empty age, only the sex message appears.
                if (!man_tv.isSelected() && !woman_tv.isSelected()){
                    Toast.makeText(mContext,"请选择性别",Toast.LENGTH_SHORT).show();
                }else if (!all_tv.isSelected() && !half_tv.isSelected() && !none_tv.isSelected()){
                    Toast.makeText(mContext,"请选择自理能力",Toast.LENGTH_SHORT).show();
                }else if (!isillness_tv.isSelected() && !noillness_tv.isSelected() && serverid.equals("18")){
                    Toast.makeText(mContext,"请选择是否传染病",Toast.LENGTH_SHORT).show();
                }else if (CommonUtils.isEmpty(age_tv.getText().toString())){
                    Toast.makeText(mContext,"请输入年龄",Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent = new Intent();
                    // sex stays empty only when neither option is selected, which the first check
                    // already rules out.
                    String sex = "";
                    if (man_tv.isSelected()){
                        sex = "男";
                    }else if (woman_tv.isSelected()){
                        sex = "女";
                    }
                    intent.putExtra("sex", sex);
                    intent.putExtra("age", age_tv.getText().toString());
                    intent.putExtra("high", high_tv.getText().toString());
                    intent.putExtra("weight", weight_tv.getText().toString());
                    //【1.部分自理，2.不可自理】
                    int type = 0;
                    // type starts at 0, so all_tv gives 0, half_tv 1 and none_tv 2. The no-choice
                    // case cannot reach here.
                    if (all_tv.isSelected()){
                        type = 0;
                    }else if (half_tv.isSelected()){
                        type = 1;
                    }else if (none_tv.isSelected()){
                        type = 2;
                    }
                    intent.putExtra("ability", type);
                    //0:无传染疾病  1:有传染疾病
                    int illness_type = 0;
                    // When serverid is not "18", neither option may be selected, and illness_type
                    // then stays 0.
                    if (isillness_tv.isSelected()){
                        illness_type = 1;
                    }else if (noillness_tv.isSelected()){
                        illness_type = 0;
                    }
                    // The position key is present only when a model was set. For a new entry the
                    // Intent carries no position extra.
                    if (servePeople != null){
                        intent.putExtra("position", position);
                    }
                    intent.putExtra("illness_type", illness_type);
                    // listener must be non-null here. The extras already hold copied strings, so
                    // clearing age_tv afterwards does not change what the listener received.
                    listener.getCallBack(intent);
                    age_tv.setText("");
                    dismiss();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The plus and minus icons step the weight, old_tv and height counters by one through
        // upNum and downNum.
        upweight_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upNum(weight_tv);
            }
        });
        weightdown_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downNum(weight_tv);
            }
        });
        upold_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upNum(old_tv);
            }
        });
        olddown_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downNum(old_tv);
            }
        });
        uphigh_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upNum(high_tv);
            }
        });
        highdown_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downNum(high_tv);
            }
        });
    }

    /**
     * Parses the current text and adds 1 with no upper limit, so "170" becomes "171". Empty or
     * non-integer text makes Integer.parseInt throw NumberFormatException.
     */
    private void upNum(TextView textView) {
        int resNum;
        int currentNum = Integer.parseInt(textView.getText().toString());
        resNum = currentNum + 1;
        textView.setText(resNum + "");
    }

    /**
     * Decrements but never goes below 1: "5" becomes "4", while "1" and "0" both become "1".
     * Parsing follows the same rule as upNum.
     */
    private void downNum(TextView textView) {
        int resNum;
        int currentNum = Integer.parseInt(textView.getText().toString());
        if (currentNum - 1 < 1) {
            resNum = 1;
        } else {
            resNum = currentNum - 1;
        }
        textView.setText(resNum + "");
    }
}
