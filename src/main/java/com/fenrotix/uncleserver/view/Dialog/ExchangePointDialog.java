/*
 * Lets the user turn points into balance. The dialog shows the available score and checks the
 * typed amount against it before posting the request over Retrofit. Only an entry that passes
 * every check reaches pointToBalance, which builds form parameters from the logged-in user and the
 * typed text. A successful reply closes the dialog through cancelDialog, which also finishes an
 * OrderToSay host, and posts a MessageEvent on the default EventBus. A transport failure shows a
 * toast and leaves the dialog open with the entry kept.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.ActionBar;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrotix.uncleserver.EventModel.MessageEvent;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.params.PointChangeParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Order.OrderToSay;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ExchangePointDialog extends Dialog {
    private BaseActivity context;
    private TextView title_tv;
    public ImageView go_receive;
    private ImageView del_iv;
    private EditText et_input;
    private TextView btn_cancel;
    private TextView btn_exchange;
    /**
     * The upper bound for an exchange. The phone constructor leaves it at 0, so with that
     * constructor every positive entry fails the score check.
     */
    private int score;
    public RelativeLayout rl_content;

    public ExchangePointDialog(BaseActivity context, int score) {
        super(context, R.style.dim_dialog);
        this.context = context;
        this.score = score;
    }

    /**
     * The phone argument is not stored; only the context is kept.
     */
    public ExchangePointDialog(BaseActivity context, String phone) {
        super(context, R.style.dim_dialog);
        this.context = context;
    }

    public ImageView getDel_iv() {
        return del_iv;
    }

    public void setDel_iv(ImageView del_iv) {
        this.del_iv = del_iv;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exchange_point);
        del_iv = (ImageView) findViewById(R.id.del_iv);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        et_input = (EditText) findViewById(R.id.et_input);
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        btn_exchange = (TextView) findViewById(R.id.btn_exchange);
        title_tv = (TextView) findViewById(R.id.title_tv);
        WindowManager.LayoutParams p = this.getWindow().getAttributes();  //获取对话框当前的参数值
        Window mWindow = getWindow();
        mWindow.getDecorView().setPadding(0, 0, 0, 0);
        p.width = ActionBar.LayoutParams.MATCH_PARENT;    //宽度可设置为全屏
        p.height = ActionBar.LayoutParams.WRAP_CONTENT;    //高度自适应内容
        mWindow.setAttributes(p);
        mWindow.setWindowAnimations(R.style.dialog_anim);
        // Score 100, for example, shows "可使用积分数100".
        title_tv.setText("可使用积分数" + score);
        del_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The close icon and the cancel button take the same steps as cancelDialog:
                // dismiss, then finish an OrderToSay host.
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
                                            public void afterTextChanged(Editable s) {
                                                // substring(0) is the whole text, so only an entry
                                                // that is exactly "." is cleared; "1." stays as
                                                // typed.
                                                if (s.toString().substring(0).equals(".")) {
                                                    et_input.setText("");
                                                }
                                            }
                                        }
        );

        btn_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: empty, not a whole number, zero, then above score. With score 100, "150" is
                // rejected and "50" is sent.
                String input = et_input.getText().toString().trim();
                if (TextUtils.isEmpty(input)) {
                    MyToast.showToast(context, "请输入积分");
                    return;
                }
                int count;
                try {
                    // Non-numeric text, or a value outside int range, throws here and gets the
                    // same prompt as an empty entry.
                    count = Integer.parseInt(input);
                } catch (NumberFormatException e) {
                    MyToast.showToast(context, "请输入积分");
                    return;
                }
                if (count == 0) {
                    MyToast.showToast(context, "输入积分不能为0");
                    return;
                }
                if (count > score) {
                    MyToast.showToast(context, "输入积分大于当前可用积分");
                    return;
                }
                // The trimmed text is sent, not the parsed int, so "050" goes out as "050" after
                // passing the checks as 50.
                pointToBalance(input);
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    public void cancelDialog() {
        dismiss();
        if (context instanceof OrderToSay) {
            context.finish();
        }
    }

    private void pointToBalance(String input) {
        String btn_url = "https://www.app-server.example/api/";
        Retrofit retrofit = CommonUtils.buildRetrofit(btn_url, context);
        PointToBalance pointToBalance = retrofit.create(PointToBalance.class);
        PointChangeParams params = new PointChangeParams();
        // Needs MyApplication.mUserInfo to be set. The id is turned into text by concatenating it
        // with an empty string.
        params.setUserid("" + MyApplication.mUserInfo.getUserid());
        params.setCount(input);
        // Called after userid and count are both filled in.
        params.initAccesskey();
        // getPostMap turns the params object into the map that the interface below sends as form
        // fields.
        Call<BaseResult> call = pointToBalance.pointToBalance(CommonUtils.getPostMap(params) );
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // The dialog is closed, and an OrderToSay host finished, before the event
                        // is posted.
                        cancelDialog();
                        EventBus.getDefault().post(new MessageEvent("兑换成功"));
                    }

                    // onError and onNetError do nothing here, so the dialog stays open with the
                    // entry in place.
                    @Override
                    public void onError(String code, String msg) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // Shows a toast only; the dialog and the typed amount remain, so the user can
                // press exchange again.
                MyToast.makeText(context, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A Retrofit form-encoded POST to user/PointToBalance, relative to the base URL the instance
     * was built with. Each map entry becomes one form field.
     */
    private interface PointToBalance {
        @FormUrlEncoded
        @POST("user/PointToBalance")
        Call<BaseResult> pointToBalance(@FieldMap Map<String, Object> map);
    }
}
