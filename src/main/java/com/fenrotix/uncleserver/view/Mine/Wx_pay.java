package com.fenrotix.uncleserver.view.Mine;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.ToastUtil;
import com.fenrotix.uncleserver.params.doCashParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Dialog.ServiceCompleteDialog;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class Wx_pay extends BaseActivity {
    private EditText ed_mon;
    private TextView mymon;
    private Button btn_pay;
    private FrameLayout back;
    /**
     * Replaced by the "blance" extra in getIntentData.
     */
    private String balance = "0";
    //应该提现的余额
    private String cashBalance = "0";
    /**
     * Time in ms of the last accepted click; 0 until the first one.
     */
    private long clickTime;
    private String unionid;
    private ServiceCompleteDialog dialog;

    @Override
    protected void onResume() {
        super.onResume();
        // An empty string is shown as 0.00.
        if (cashBalance.equals("")) {
            cashBalance = "0.00";
        }
        if (balance.equals("")) {
            balance = "0.00";
        }
        mymon.setText("剩余金额" + balance + "元,可提现余额" + cashBalance + "元");
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        balance = getIntent().getStringExtra("blance");
        cashBalance = getIntent().getStringExtra("cashBlance");
        unionid = getIntent().getStringExtra("unionid");
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_wx_pay);
        ed_mon = findViewById(R.id.ed_mon);
        mymon = findViewById(R.id.my_mon);
        btn_pay = findViewById(R.id.btn_pay);
        back = findViewById(R.id.back);
    }

    @Override
    protected void initViews() {
        super.initViews();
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

        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
                // A click is handled only if more than 1000 ms have passed since the last handled
                // one. For example, clicks at 5000 and 5600 ms: the second is ignored, and a third
                // at 6100 ms is accepted.
                if (clickTime == 0 || (currentTimeMillis - clickTime > 1000)) {
                    if (ed_mon.getText().toString().length() == 0) {
                        Toast.makeText(Wx_pay.this, "请输入金额", Toast.LENGTH_SHORT).show();
                    } else if (Float.parseFloat(ed_mon.getText().toString()) > Float.valueOf(cashBalance)) {
                        Toast.makeText(Wx_pay.this, "可提现余额不足", Toast.LENGTH_SHORT).show();
                    } else if (Float.parseFloat(ed_mon.getText().toString()) < 1) {
                        Toast.makeText(Wx_pay.this, "提现不能少于1元钱", Toast.LENGTH_SHORT).show();
                    } else if (ed_mon.getText().toString().trim().equals("0")) {
                        Toast.makeText(Wx_pay.this, "请输入正确的提现金额", Toast.LENGTH_SHORT).show();
                    } else {
                        // The button stays disabled until a callback re-enables it, so a second
                        // request cannot start while one is pending.
                        btn_pay.setEnabled(false);
                        todoCash();
                    }
                    // Updated for every handled click, including ones that only showed a
                    // validation toast.
                    clickTime = currentTimeMillis;
                }
            }
        });
    }

    private void todoCash() {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.service-app.example/api/", mBaseActivity);
        doCash service = retrofit.create(doCash.class);
        doCashParams params = new doCashParams();
        params.setUserid("" + MyApplication.mUserInfo.getUserid());
        params.setUser_type("2");
        params.setType("2");
        // The amount is known to be non-empty here. A leading '.' gets a "0" prefix, so ".5" is
        // sent as "0.5".
        if (ed_mon.getText().toString().charAt(0) == '.') {
            params.setCount("0" + ed_mon.getText());
        } else {
            params.setCount(ed_mon.getText().toString());
        }
        params.setWx_id(unionid);
        params.initAccesskey();
        service.doCash(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        btn_pay.setEnabled(true);
                        // The server message is shown for every success callback, before the code
                        // is checked.
                        ToastUtil.show(getApplicationContext(), result.getMessage() + "");
                        // Only code "1" updates the balances and closes the screen.
                        if (result.getCode().equals("1")) {
                            try {
                                JSONObject jsonObject = new JSONObject(result.getResult());
                                Log.i("czx", result.getResult());
                                // Rounding mode 4 is BigDecimal.ROUND_HALF_UP. A balance of 12.345
                                // becomes the string "12.345" and then 12.35.
                                BigDecimal b = new BigDecimal("" + Float.parseFloat(jsonObject.get("balance").toString())).setScale(2, 4);
                                balance = b.toString();
                                BigDecimal bigDecimal = new BigDecimal("" + Float.parseFloat(jsonObject.get("cashbalance").toString())).setScale(2, 4);
                                cashBalance = bigDecimal.toString();
                                mymon.setText("剩余金额" + balance + "元,可提现余额" + cashBalance + "元");
                                //更新数据
                                MyApplication.wx_balance = balance;
                                MyApplication.wx_cashBalance = cashBalance;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Closes even if the JSON parse failed, in which case the balances
                            // keep their old values.
                            finish();
                        }
                    }

                    @Override
                    public void onNetError() {
                        btn_pay.setEnabled(true);
                    }

                    @Override
                    public void onError(String code, String message) {
                        btn_pay.setEnabled(true);
                        // The failure dialog appears only when CommonUtils.isEmpty reports a
                        // non-empty code.
                        if (!CommonUtils.isEmpty(code)) {
                            dialog = new ServiceCompleteDialog(Wx_pay.this);
                            dialog.show();
                            dialog.setTitle("提现失败");
                            dialog.setContentString(message);
                            dialog.setListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // A transport failure re-enables the button and shows a generic network toast.
                btn_pay.setEnabled(true);
                Toast.makeText(Wx_pay.this, "网络连接失败请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Retrofit interface: the map's entries are sent as form fields to user/userCash, relative to
     * the base URL.
     */
    private interface doCash {
        @FormUrlEncoded
        @POST("user/userCash")
        Call<BaseResult> doCash(@FieldMap Map<String, Object> params);
    }
}
