/*
 * Shows a bottom-style tag picker where the user taps up to three tag buttons, spread over five
 * rows, and confirms them as one space-separated string. Each button's click handler keeps three
 * pieces of shared state in step: the per-button flag in choosestate, the ordered selection in
 * contentList, and the joined string in content. The confirm button posts that string on the
 * default EventBus as a MessageEvent and closes the dialog. The close icon, the cancel button and
 * a successful confirm all dismiss the dialog, and they also finish the host activity when it is
 * an OrderToSay.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrotix.uncleserver.EventModel.MessageEvent;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.view.Order.OrderToSay;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LableDialog extends Dialog {
    private TextView title_tv;
    private TextView btn_cancel;
    private TextView btn_exchange;
    private EditText et_input;
    private ImageView del_iv;
    public ImageView go_receive;
    private BaseActivity context;
    public RelativeLayout rl_content;
    private LinearLayout ll_l1;
    private LinearLayout ll_l2;
    private LinearLayout ll_l3;
    private LinearLayout ll_l4;
    private LinearLayout ll_l5;
    /**
     * One selection flag per tag button, 15 slots in all. Row n (counting from 0) uses slots 3n to
     * 3n+2 through the offsets 0, 3, 6, 9 and 12 in initChildView, so each row has room for three
     * buttons. A flag is true exactly while that button's text is in contentList.
     */
    Boolean[] choosestate = {false, false, false, false, false, false, false, false, false
            , false, false, false, false, false, false};
    /**
     * Selected texts joined in selection order, each followed by one space, and rebuilt after
     * every tap. For example, picking "A" and then "B" gives "A B "; tapping "A" again gives "B ".
     * It stays "" until the first selection.
     */
    String content = "";
    /**
     * Texts of the selected buttons in the order they were picked. It never holds more than three
     * entries, because a button is only added while the size is below 3.
     */
    List<String> contentList = new ArrayList<>();
    List<String> hasList = new ArrayList<>();
    private int score;

    /**
     * The score is only stored here; the other constructor leaves it at 0.
     */
    public LableDialog(BaseActivity context, int score) {
        super(context, R.style.dim_dialog);
        this.context = context;
        this.score = score;
    }

    /**
     * The source argument is not kept, so the dialog behaves the same as with a score of 0.
     */
    public LableDialog(BaseActivity context, String source) {
        super(context, R.style.dim_dialog);
        this.context = context;
    }

    /**
     * Returns null until onCreate has looked up the view.
     */
    public ImageView getDel_iv() {
        return del_iv;
    }

    public void setDel_iv(ImageView del_iv) {
        this.del_iv = del_iv;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_lable);
        ll_l1 = findViewById(R.id.ll_l1);
        ll_l2 = findViewById(R.id.ll_l2);
        ll_l3 = findViewById(R.id.ll_l3);
        ll_l4 = findViewById(R.id.ll_l4);
        ll_l5 = findViewById(R.id.ll_l5);
        // The tag rows are wired first; their click handlers only touch the shared selection
        // state, not the views found below.
        initChildView(ll_l1, ll_l2, ll_l3, ll_l4, ll_l5);
        del_iv = findViewById(R.id.del_iv);
        rl_content = findViewById(R.id.rl_content);
        et_input = findViewById(R.id.et_input);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_exchange = findViewById(R.id.btn_exchange);
        title_tv = findViewById(R.id.title_tv);
        // The decor padding is cleared and the width is set to MATCH_PARENT, so the dialog spans
        // the full screen width with its height fitted to the content.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        //设置宽度为屏幕的百分比100
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(p);
        dialogWindow.setWindowAnimations(R.style.dialog_anim);
        // The close icon and the cancel button behave the same: dismiss, and end an OrderToSay
        // host as well.
        del_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (context instanceof OrderToSay) {
                    context.finish();
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (context instanceof OrderToSay) {
                    context.finish();
                }
            }
        });
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // substring(0) returns the whole text. A lone "." is wiped at once. The resulting
                // setText("") fires this watcher again, but "" is not ".", so it does not loop.
                String data = editable.toString().substring(0);
                if (data.equals(".")) {
                    et_input.setText("");
                }
            }
        });

        btn_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local copy of the field hides the field for the rest of the handler.
                String content = LableDialog.this.content;
                // Both checks must pass: the joined string is non-empty and at least one tag is
                // selected. Otherwise a toast asks the user to fill in a tag and the dialog stays
                // open.
                if (!TextUtils.isEmpty(content) && contentList.size() != 0) {
                    MessageEvent messageEvent = new MessageEvent("个性标签");
                    messageEvent.setTag(content);
                    EventBus.getDefault().post(messageEvent);
                    // Closes the dialog through the same path as the cancel buttons, so an
                    // OrderToSay host is finished once the event has been posted.
                    cancelDialog();
                } else {
                    MyToast.showToast(context, "请填写个性标签");
                }
            }
        });

    }

    /**
     * Gives every child of the five rows a click handler that toggles that child's selection. All
     * five loops are alike except for the choosestate offset (0, 3, 6, 9, 12). Each child is cast
     * to TextView, and its text is the value that is stored.
     */
    void initChildView(LinearLayout ll_l1, LinearLayout ll_l2, LinearLayout ll_l3, LinearLayout ll_l4, LinearLayout ll_l5) {
        for (int i = 0; i < ll_l1.getChildCount(); i++) {
            // The handler needs a final copy of the loop index to find its own child and flag
            // slot.
            int finalI = i;
            ll_l1.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An already selected button always turns back to gray with white text, before
                    // the list is updated.
                    if (choosestate[finalI]) {
                        ((TextView) ll_l1.getChildAt(finalI)).setBackgroundResource(R.drawable.btn_gray_shape);
                        ((TextView) ll_l1.getChildAt(finalI)).setTextColor(context.getResources().getColor(R.color.white));
                        // With two or three entries, only this button's text is removed.
                        if (contentList.size() > 1) {
                            if (contentList.contains(((TextView) ll_l1.getChildAt(finalI)).getText().toString())) {
                                contentList.remove(((TextView) ll_l1.getChildAt(finalI)).getText().toString());
                            }
                        } else if (contentList.size() == 1) {
                            // With a single entry, a consistent flag means that entry is this
                            // button's text, so clearing the list removes it.
                            contentList.clear();
                        }
                    } else {
                        // Selecting only works below the cap. With "A", "B" and "C" already
                        // chosen, a fourth tap fails the size < 3 test: the button keeps its look
                        // and, on the next line, its flag stays false.
                        if (!contentList.contains(((TextView) ll_l1.getChildAt(finalI)).getText().toString()) && contentList.size() < 3) {
                            ((TextView) ll_l1.getChildAt(finalI)).setBackgroundResource(R.drawable.blue_button_select);
                            ((TextView) ll_l1.getChildAt(finalI)).setTextColor(context.getResources().getColor(R.color.home_text));
                            contentList.add(((TextView) ll_l1.getChildAt(finalI)).getText().toString());
                        }
                    }
                    // The flag follows whether the text is now in the list.
                    choosestate[finalI] = contentList.contains(((TextView) ll_l1.getChildAt(finalI)).getText().toString());
                    // Rebuilds content from scratch after every change, so it always matches
                    // contentList in order.
                    String string = "";
                    for (int j = 0; j < contentList.size(); j++) {
                        String normal = contentList.get(j);
                        //重新拼装
                        string = string + normal + " ";
                    }
                    content = string;
                    // Logs the selection count and the joined string under the tag "mm".
                    Log.d("mm", contentList.size() + "------------------" + content);
                }
            });
        }
        // Second row; flags sit at slots 3 to 5.
        for (int i = 0; i < ll_l2.getChildCount(); i++) {
            int finalI = i;
            ll_l2.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (choosestate[finalI + 3]) {
                        ((TextView) ll_l2.getChildAt(finalI)).setBackgroundResource(R.drawable.btn_gray_shape);
                        ((TextView) ll_l2.getChildAt(finalI)).setTextColor(context.getResources().getColor(R.color.white));
                        if (contentList.size() > 1) {
                            if (contentList.contains(((TextView) ll_l2.getChildAt(finalI)).getText().toString())) {
                                contentList.remove(((TextView) ll_l2.getChildAt(finalI)).getText().toString());
                            }
                        } else if (contentList.size() == 1) {
                            contentList.clear();
                        }
                    } else {
                        if (!contentList.contains(((TextView) ll_l2.getChildAt(finalI)).getText().toString()) && contentList.size() < 3) {
                            ((TextView) ll_l2.getChildAt(finalI)).setBackgroundResource(R.drawable.blue_button_select);
                            ((TextView) ll_l2.getChildAt(finalI)).setTextColor(context.getResources().getColor(R.color.home_text));
                            contentList.add(((TextView) ll_l2.getChildAt(finalI)).getText().toString());
                        }
                    }
                    choosestate[finalI + 3] = contentList.contains(((TextView) ll_l2.getChildAt(finalI)).getText().toString());
                    String string = "";
                    for (int j = 0; j < contentList.size(); j++) {
                        String normal = contentList.get(j) + " ";
                        //重新拼装
                        string = string + normal;
                    }
                    content = string;
                    Log.d("mm", contentList.size() + "------------------" + content);
                }
            });
        }
        // Third row; flags sit at slots 6 to 8.
        for (int i = 0; i < ll_l3.getChildCount(); i++) {
            int finalI = i;
            ll_l3.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (choosestate[finalI + 6]) {
                        ((TextView) ll_l3.getChildAt(finalI)).setBackgroundResource(R.drawable.btn_gray_shape);
                        ((TextView) ll_l3.getChildAt(finalI)).setTextColor(context.getResources().getColor(R.color.white));
                        if (contentList.size() > 1) {
                            if (contentList.contains(((TextView) ll_l3.getChildAt(finalI)).getText().toString())) {
                                contentList.remove(((TextView) ll_l3.getChildAt(finalI)).getText().toString());
                            }
                        } else if (contentList.size() == 1) {
                            contentList.clear();
                        }
                    } else {
                        if (!contentList.contains(((TextView) ll_l3.getChildAt(finalI)).getText().toString()) && contentList.size() < 3) {
                            ((TextView) ll_l3.getChildAt(finalI)).setBackgroundResource(R.drawable.blue_button_select);
                            ((TextView) ll_l3.getChildAt(finalI)).setTextColor(context.getResources().getColor(R.color.home_text));
                            contentList.add(((TextView) ll_l3.getChildAt(finalI)).getText().toString());
                        }
                    }
                    choosestate[finalI + 6] = contentList.contains(((TextView) ll_l3.getChildAt(finalI)).getText().toString());
                    String string = "";
                    for (int j = 0; j < contentList.size(); j++) {
                        String normal = contentList.get(j) + " ";
                        //重新拼装
                        string = string + normal;
                    }
                    content = string;
                    Log.d("mm", contentList.size() + "------------------" + content);
                }
            });
        }
        // Fourth row; flags sit at slots 9 to 11.
        for (int i = 0; i < ll_l4.getChildCount(); i++) {
            int finalI = i;
            ll_l4.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (choosestate[finalI + 9]) {
                        ((TextView) ll_l4.getChildAt(finalI)).setBackgroundResource(R.drawable.btn_gray_shape);
                        ((TextView) ll_l4.getChildAt(finalI)).setTextColor(context.getResources().getColor(R.color.white));
                        if (contentList.size() > 1) {
                            if (contentList.contains(((TextView) ll_l4.getChildAt(finalI)).getText().toString())) {
                                contentList.remove(((TextView) ll_l4.getChildAt(finalI)).getText().toString());
                            }
                        } else if (contentList.size() == 1) {
                            contentList.clear();
                        }
                    } else {
                        if (!contentList.contains(((TextView) ll_l4.getChildAt(finalI)).getText().toString()) && contentList.size() < 3) {
                            ((TextView) ll_l4.getChildAt(finalI)).setBackgroundResource(R.drawable.blue_button_select);
                            ((TextView) ll_l4.getChildAt(finalI)).setTextColor(context.getResources().getColor(R.color.home_text));
                            contentList.add(((TextView) ll_l4.getChildAt(finalI)).getText().toString());
                        }
                    }
                    choosestate[finalI + 9] = contentList.contains(((TextView) ll_l4.getChildAt(finalI)).getText().toString());
                    String string = "";
                    for (int j = 0; j < contentList.size(); j++) {
                        String normal = contentList.get(j) + " ";
                        //重新拼装
                        string = string + normal;
                    }
                    content = string;
                    Log.d("mm", contentList.size() + "------------------" + content);
                }
            });
        }
        // Fifth row; flags sit at slots 12 to 14.
        for (int i = 0; i < ll_l5.getChildCount(); i++) {
            int finalI = i;
            ll_l5.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (choosestate[finalI + 12]) {
                        ((TextView) ll_l5.getChildAt(finalI)).setBackgroundResource(R.drawable.btn_gray_shape);
                        ((TextView) ll_l5.getChildAt(finalI)).setTextColor(context.getResources().getColor(R.color.white));
                        if (contentList.size() > 1) {
                            if (contentList.contains(((TextView) ll_l5.getChildAt(finalI)).getText().toString())) {
                                contentList.remove(((TextView) ll_l5.getChildAt(finalI)).getText().toString());
                            }
                        } else if (contentList.size() == 1) {
                            contentList.clear();
                        }
                    } else {
                        if (!contentList.contains(((TextView) ll_l5.getChildAt(finalI)).getText().toString()) && contentList.size() < 3) {
                            ((TextView) ll_l5.getChildAt(finalI)).setBackgroundResource(R.drawable.blue_button_select);
                            ((TextView) ll_l5.getChildAt(finalI)).setTextColor(context.getResources().getColor(R.color.home_text));
                            contentList.add(((TextView) ll_l5.getChildAt(finalI)).getText().toString());
                        }
                    }
                    choosestate[finalI + 12] = contentList.contains(((TextView) ll_l5.getChildAt(finalI)).getText().toString());
                    String string = "";
                    for (int j = 0; j < contentList.size(); j++) {
                        String normal = contentList.get(j) + " ";
                        //重新拼装
                        string = string + normal;
                    }
                    content = string;
                    Log.d("mm", contentList.size() + "------------------" + content);
                }
            });
        }
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Dismisses the dialog and, when the host is an OrderToSay, finishes that activity as well.
     */
    public void cancelDialog() {
        this.dismiss();
        if (context instanceof OrderToSay) {
            context.finish();
        }
    }
}
