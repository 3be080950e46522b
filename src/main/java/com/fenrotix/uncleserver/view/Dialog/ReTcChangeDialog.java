/*
 * Lets the user pick a number of hours to renew a package order, then opens the payment screen.
 * onCreate binds the views, sets up the ok button according to type and then requests
 * order/rechargeInfo for the order id. A successful reply supplies a unit price and a
 * comma-separated list of hour options, which fill a grid through RechargeTcAdapter. The adapter
 * calls back onNewClick with the chosen hours, which updates the shown total. The confirm button
 * passes the order id, a description, the total and the hours to RechargePayActivity.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenrotix.uncleserver.Adapter.RechargeTcAdapter;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.params.RechangeInfoParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.RechargeResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Mine.MessageListActivity;
import com.fenrotix.uncleserver.view.Order.RechargePayActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ReTcChangeDialog  extends Dialog implements RechargeTcAdapter.NewItemListener {
    /**
     * 100 turns ok into a plain close button with a fixed coupon message; 10 makes ok open the
     * message list. Other values attach no listener to ok or cancel.
     */
    private int type;
    private String title,content;
    /**
     * Hour options from the server; entries are only appended here, never cleared.
     */
    private List<String> hourList = new ArrayList<>();
    private RechargeTcAdapter rechargeTcAdapter;
    /**
     * Unit price from getExpectedPrice, truncated to int by the field type. It is 0 until the
     * request succeeds.
     */
    private int price;//原单价
    /**
     * Stays 0 until a grid item is tapped, so confirming first sends 0 hours and a total of 0.
     */
    private int chooseHour;//选择的时间
    private final Context context;
    private GridView gridView;
    private TextView title_tv, detail_tv,ok,cancel, tv_price,tv_confirm;
    private final String orderid;
    /**
     * Leaves content null and type 0, so the ok button gets no listener.
     */
    public ReTcChangeDialog(Context context,String orderid,String title) {
        super(context, R.style.dim_dialog);
        this.context=context;
        this.orderid=orderid;
        this.title=title;
    }

    public ReTcChangeDialog(Context context, String orderid, String title, String content, int type) {
        super(context, R.style.dim_dialog);
        this.context=context;
        this.orderid=orderid;
        this.title=title;
        this.content=content;
        this.type=type;
    }

    @Override
    public void onNewClick(int chooseHour) {
        this.chooseHour  = chooseHour;
        tv_price.setText("¥" + price * chooseHour);
    }

    private  interface ReChangeInfoService{
        @FormUrlEncoded
        @POST("order/rechargeInfo")
        Call<BaseResult> reChangeInfoService(@FieldMap Map<String, Object> map);
    }
    /**
     * Builds a fresh Retrofit client on each call. The form map comes from the params object after
     * initAccesskey adds its key.
     */
    private void reChangeInfo(String orderid){
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.service.example/api/", context);
        ReChangeInfoService reChangeInfoService = retrofit.create(ReChangeInfoService.class);
        RechangeInfoParams rechangeInfoParams = new RechangeInfoParams();
        rechangeInfoParams.setOrderid(orderid);
        rechangeInfoParams.initAccesskey();
        reChangeInfoService.reChangeInfoService(CommonUtils.getPostMap(rechangeInfoParams)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // A null body from an unsuccessful HTTP response is passed as is to ResultHandler.
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        Log.e("reChangeInfo", "onSuccess: ");
                        // An empty result leaves the grid empty and price at 0, but the dialog
                        // stays open.
                        if (!CommonUtils.isEmpty(result.getResult())){
                            RechargeResult rechargeResult=new Gson().fromJson(result.getResult(),RechargeResult.class);
                            price=rechargeResult.getRechargeInfo().getExpectedPrice();
                            // Example: times "2,4,6" splits into "2", "4" and "6", each becoming
                            // one grid cell. Spaces around commas are kept in the entries.
                            String hourStrings[] = rechargeResult.getRechargeInfo().getTimes().split(",");
                            for (int i = 0; i < hourStrings.length; i++) {
                                hourList.add(hourStrings[i]);
                            }
                            rechargeTcAdapter = new RechargeTcAdapter(context,hourList);
                            // Registering this dialog as the listener routes taps on grid items to
                            // onNewClick.
                            rechargeTcAdapter.SetNewItemLister(ReTcChangeDialog.this);
                            gridView.setAdapter(rechargeTcAdapter);
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                       // Server and network errors close the dialog; a transport failure in
                       // onFailure only shows a toast and leaves it open.
                       dismiss();
                    }

                    @Override
                    public void onNetError() {
                        dismiss();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                Toast.makeText(context, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rechage_tc);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_price = (TextView) findViewById(R.id.tv_price);
        gridView = (GridView) findViewById(R.id.grid_view);
        ok = (TextView) findViewById(R.id.ok_tv);
        cancel = (TextView) findViewById(R.id.cancel_tv);
        title_tv = (TextView) findViewById(R.id.title_tv);
        detail_tv = (TextView) findViewById(R.id.detail_tv);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        Window window = this.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
        title_tv.setText(title);
        detail_tv.setText(content);
        // For type 100, the constructor content is replaced by a fixed, centred message about a
        // claimed coupon.
        if (type==100){
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            cancel.setVisibility(View.GONE);
            detail_tv.setText("恭喜你领取成功\n请至“我的”-“优惠券”查看\n\n每个用户限领一次");
            detail_tv.setGravity(Gravity.CENTER);
        }else if (type==10){
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context,MessageListActivity.class));
                    dismiss();
                }
            });
        }

        // Example: chooseHour 3 and price 50 send servicetype "保洁套餐3小时续费", serprice "150" and
        // recharge "3". All extras are strings.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RechargePayActivity.class);
                context.startActivity(
                        intent
                        .putExtra("orderid", "" + orderid)
                        .putExtra("servicetype", "保洁套餐" + chooseHour + "小时续费")
                        .putExtra("serprice",  "" + chooseHour *price )
                                .putExtra("recharge",""+chooseHour));
                dismiss();
            }
        });
        // Started last, because the success callback writes to gridView, which must already be
        // bound.
        reChangeInfo(orderid);
    }
    /**
     * Updates only the text view. Before onCreate nothing happens and the stored title is
     * unchanged, so the constructor title is still shown.
     */
    public void setTitle(String title) {
        if (title_tv != null) {
            title_tv.setText(title);
        }
    }

    /**
     * Null is ignored. Otherwise the text is stored, so onCreate applies it if the views are not
     * yet bound.
     */
    public void setContent(String content) {
        if (content!=null) {
            this.content = content;
            if (detail_tv != null) {
                detail_tv.setText(content);
            }
        }
    }
}
