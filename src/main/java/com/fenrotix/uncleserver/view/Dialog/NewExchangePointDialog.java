/*
 * Lets the user turn points into account balance. Each unit of money costs rate points, and at
 * most canUsePoint points can be spent. As the user types an amount, a text watcher recomputes the
 * points needed and switches between three panels: an input hint, a cost summary and a
 * not-enough-points notice. The exchange button checks the amount again and posts the point count
 * to the server through Retrofit. On success the dialog closes, and so does the hosting page when
 * it is OrderToSay, and the registered listener receives the amount in money.
 */
package com.fenrotix.uncleserver.view.Dialog;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class NewExchangePointDialog extends Dialog {
    private BaseActivity context;
    /**
     * Points charged per unit of money. It is multiplied by the typed amount to get the cost and
     * divided back out after a successful exchange.
     */
    private int rate;
    /**
     * The user's available points; shown in the dialog and compared with each computed cost.
     */
    private int canUsePoint;
    private TextView tv_money;
    public RelativeLayout rl_content;
    private LinearLayout ll_read;
    private LinearLayout ll_consume;
    private TextView tv_not_enough;
    private TextView tv_point_need;
    private TextView tv_point_rate;
    private TextView tv_canuse_point;
    private EditText et_input;
    private TextView btn_cancel;
    private TextView btn_exchange;
    public ExchangePointListener exchangePointListener;
    private ImageView del_iv;
    public ImageView go_receive;

    public void setExchangePointListener(ExchangePointListener exchangePointListener) {
        this.exchangePointListener = exchangePointListener;
    }

    public NewExchangePointDialog(BaseActivity context, int rate, int canUsePoint) {
        super(context, R.style.dim_dialog);
        this.context = context;
        this.rate = rate;
        this.canUsePoint = canUsePoint;
    }


    /**
     * The content argument is not stored, and rate and canUsePoint keep their default 0, so both
     * numbers display as 0.
     */
    public NewExchangePointDialog(BaseActivity context, String content) {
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
        setContentView(R.layout.dialog_new_exchange_point);
        tv_money = (TextView) findViewById(R.id.tv_money);
        ll_read = (LinearLayout) findViewById(R.id.ll_read);
        ll_consume = (LinearLayout) findViewById(R.id.ll_consume);
        tv_not_enough = (TextView) findViewById(R.id.tv_not_enough);
        tv_canuse_point = (TextView) findViewById(R.id.tv_canuse_point);
        tv_point_need = (TextView) findViewById(R.id.tv_need_point);
        tv_point_rate = (TextView) findViewById(R.id.tv_rate);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        et_input = (EditText) findViewById(R.id.et_input);
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        btn_exchange = (TextView) findViewById(R.id.btn_exchange);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        Window dialogWindow = this.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        //设置动画效果
        dialogWindow.setWindowAnimations(R.style.dialog_anim);
        // Concatenating with "" turns the int into text; passing an int straight to setText would
        // be taken as a string resource id.
        tv_point_rate.setText("" + rate);
        tv_canuse_point.setText("" + canUsePoint);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Only an OrderToSay host is finished along with the dialog; any other activity
                // stays open. cancelDialog follows the same rule.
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
                // Clearing the field returns to the hint panel and hides both the cost summary and
                // the not-enough notice.
                if (TextUtils.isEmpty(editable.toString())) {
                    ll_read.setVisibility(View.VISIBLE);
                    ll_consume.setVisibility(View.GONE);
                    tv_not_enough.setVisibility(View.GONE);
                } else if (editable.toString().substring(0).equals(".") || editable.toString().substring(0).equals("0")) {
                    et_input.setText("");
                } else if (editable.length() > 0) {
                    int inputMoney;
                    try {
                        // Parsing fails on text such as "5." or a value above Integer.MAX_VALUE
                        // like "3000000000". The last character is then removed, and that edit
                        // re-runs the watcher on the shorter text. The return keeps the panels
                        // unchanged for the rejected text.
                        inputMoney = Integer.parseInt(et_input.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        editable.delete(editable.length() - 1, editable.length());
                        return;
                    }
                    ll_read.setVisibility(View.GONE);
                    ll_consume.setVisibility(View.VISIBLE);
                    tv_not_enough.setVisibility(View.GONE);

                    //需要积分
                    long need = (long) rate * inputMoney;
                    tv_money.setText("" + inputMoney);
                    tv_point_need.setText("" + need);
                    // With 3000 points available and a need of 5000, the summary is replaced by
                    // the not-enough notice. The entered amount and cost were already written to
                    // the hidden summary.
                    if (canUsePoint < need) {
                        //弹出积分不足
                        ll_read.setVisibility(View.GONE);
                        ll_consume.setVisibility(View.GONE);
                        tv_not_enough.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        btn_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str_count = et_input.getText().toString().trim();
                if (TextUtils.isEmpty(str_count)) {
                    MyToast.showToast(context, "请输入金额");
                    return;
                } else if (Integer.parseInt(str_count) == 0) {
                    MyToast.showToast(context, "输入金额不能为0");
                    return;
                } else if ((long) Integer.parseInt(str_count) * rate > canUsePoint) {
                    return;
                }

                // The request sends points, not money: 50 × rate 100 is sent as "5000".
                String count = "" + Integer.parseInt(str_count) * rate;
                pointToBalance(count);
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * 关闭dialog，在OrderToSay中时同时结束页面
     */
    public void cancelDialog() {
        dismiss();
        if (context instanceof OrderToSay) {
            context.finish();
        }
    }


    private void pointToBalance(final String count) {
        // Builds a Retrofit client for the service base URL; the endpoint path is relative to it.
        // userid is read from the logged-in user held in MyApplication.
        PointToBalance pointToBalance = CommonUtils.buildRetrofit("https://www.app.example/api/", context).create(PointToBalance.class);
        PointChangeParams pointChangeParams = new PointChangeParams();
        pointChangeParams.setUserid("" + MyApplication.mUserInfo.getUserid());
        pointChangeParams.setCount(count);
        pointChangeParams.initAccesskey();
        // getPostMap flattens the params object into the form fields that the @FieldMap endpoint
        // posts. The call runs asynchronously, and Retrofit on Android delivers the callbacks on
        // the main thread.
        pointToBalance.pointToBalance(CommonUtils.getPostMap(pointChangeParams)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // ResultHandler inspects the response body and routes it to onSuccess, onNetError
                // or onError.
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult datas) {
                        //兑换成功
                        NewExchangePointDialog.this.cancelDialog();
                        // Money is recovered by integer division of the points sent: "5000" / 100
                        // = 50. The dialog has already been closed, so the listener runs after the
                        // host may have started finishing.
                        int money = Integer.parseInt(count) / rate;
                        String strMoney = String.valueOf(money);
                        if (exchangePointListener != null) {
                            String show = "您已成功兑换" + strMoney + "元余额";
                            exchangePointListener.exchange(show, money);
                        }
                    }

                    @Override
                    public void onNetError() {
                    }

                    @Override
                    public void onError(String code, String msg) {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // A transport failure leaves the dialog open with its input intact, so the user
                // can tap exchange again.
                MyToast.makeText(context, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Receives a ready-made success message and the amount of money credited.
     */
    public interface ExchangePointListener {
        void exchange(String string, int number);
    }

    private interface PointToBalance {
        @FormUrlEncoded
        @POST("user/PointToBalance")
        Call<BaseResult> pointToBalance(@FieldMap Map<String, Object> params);

    }
}
