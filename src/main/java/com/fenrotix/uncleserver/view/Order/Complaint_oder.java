/*
 * Shows one order's assigned workers and lets the user file a complaint about that order. On start
 * the order id is read from the launching intent, and an order-detail request is posted. On
 * success, the JSON result is parsed into an OrderDetailBean, and one row per aunt is inflated
 * with a name and a circular photo. The commit button posts the typed text with the user id and
 * order id. A successful reply refreshes the order list and closes the screen.
 */
package com.fenrotix.uncleserver.view.Order;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.GlideCircleTransform;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.data.model.OrderDetailBean;
import com.fenrotix.uncleserver.params.GetOrderDetailparams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.net.ConnectException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class Complaint_oder extends BaseActivity{

    private FrameLayout back;
    private LinearLayout ayilist;
    private TextView commit;
    private EditText saywhat;
    /**
     * Parsed order detail; assigned only in the detail request's success callback and read nowhere
     * else.
     */
    private OrderDetailBean resultBean;
    /**
     * Id of the order being complained about, sent with both the detail and the complaint request;
     * 0 when the intent carries no "order_id" extra.
     */
    private int orderid;
    private Intent intent;
    /**
     * Reassigned for every row built in doAyi, so after the loop it refers only to the last row's
     * views.
     */
    private MyViewHoder viewHoder;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_complaint_oder);
        back = (FrameLayout)findViewById(R.id.back);
        ayilist = (LinearLayout)findViewById(R.id.pic_ayi_line);
        commit = (TextView)findViewById(R.id.commit_tv);
        saywhat = (EditText)findViewById(R.id.saywhat);
    }

    @Override
    protected void initViews() {
        super.initViews();
        intent = getIntent();
        orderid = intent.getIntExtra("order_id",0);
        // Runs after orderid is read because the request sends it.
        getOrderDetail();
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Complaint_oder.this.finish();
            }
        });
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Length is checked without trimming, so text made only of spaces still gets sent.
                if(saywhat.getText().length()>0){
                    doComplaintOrder();
                }else{
                    MyToast.makeText(Complaint_oder.this, "请输入投诉内容", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds a Retrofit service for the detail endpoint and posts the user id and order id as form
     * fields; the result is handled asynchronously.
     */
    private void getOrderDetail(){
        String BASE_URL = "https://www.app-server.example/api/";
        OrderDetService dataService = CommonUtils.buildRetrofit(BASE_URL, mBaseActivity).create(OrderDetService.class);
        GetOrderDetailparams params = new GetOrderDetailparams();
        params.setUserid(""+ MyApplication.getInstance().mUserInfo.getUserid());
        params.setOrderid("" + orderid);

        // Called after userid and orderid are set, just before the params are turned into the post
        // map.
        params.initAccesskey();
        // enqueue returns at once; Retrofit on Android delivers onResponse or onFailure later on
        // the main thread, so the views can be touched there.
        dataService.getOrderDet(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {

                // The raw body is passed to ResultHandler, which decides which of the listener's
                // three methods runs.
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result1) {
                        Log.i("czx",result1.getResult());
                        // The result field is itself a JSON string, decoded here into the bean.
                        resultBean = new Gson().fromJson(result1.getResult(), OrderDetailBean.class);
                        // Rows are added only when the aunt list exists; an empty list passes the
                        // check but builds nothing.
                        if(resultBean!=null&&resultBean.getOrderInfo().getAuntList()!=null){
                            OrderDetailBean.OrderInfoBean orderinfo = resultBean.getOrderInfo();
                            doAyi(orderinfo);
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {

                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(mBaseActivity, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                if (t instanceof ConnectException) {

                }
                // Every transport failure, connection-related or not, ends in this same toast.
                MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Form-encoded POST to order/orderDetail relative to the base URL; each map entry becomes one
     * form field.
     */
    private interface OrderDetService {
        @FormUrlEncoded
        @POST("order/orderDetail")
        Call<BaseResult> getOrderDet(@FieldMap Map<String, Object> map);
    }
    /**
     * Sends the complaint with the same user id and order id plus the EditText contents as
     * content.
     */
    private void doComplaintOrder(){
        String BASE_URL = "https://www.app-server.example/api/";
        Complaint dataService = CommonUtils.buildRetrofit(BASE_URL, mBaseActivity).create(Complaint.class);
        GetOrderDetailparams params = new GetOrderDetailparams();
        params.setUserid(""+ MyApplication.getInstance().mUserInfo.getUserid());
        params.setOrderid("" + orderid);
        // Concatenating with an empty string turns the Editable into its plain text.
        params.setContent(""+saywhat.getText());
        Log.i("czx",MyApplication.getInstance().mUserInfo.getUserid()+","+orderid+","+saywhat.getText());
        params.initAccesskey();
        dataService.doComplaint(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {

                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result1) {
                        MyToast.makeText(Complaint_oder.this, "投诉成功", Toast.LENGTH_SHORT).show();
                      // The order list is refreshed before this screen closes.
                      CommonUtils.refreshOrderList();
                      Complaint_oder.this.finish();
                    }

                    @Override
                    public void onError(String code, String msg) {

                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(mBaseActivity, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                if (t instanceof ConnectException) {

                }
                MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Form-encoded POST to order/complaintOrder with the params map as fields.
     */
    private interface Complaint {
        @FormUrlEncoded
        @POST("order/complaintOrder")
        Call<BaseResult> doComplaint(@FieldMap Map<String, Object> map);
    }
    /**
     * Inflates one item per aunt into ayilist. For example, two aunts give two rows, appended
     * after whatever the container already holds. Inflating with attachToRoot false keeps the
     * container's layout params on the view while leaving the add to addView.
     */
    private void doAyi(OrderDetailBean.OrderInfoBean orderInfo){
        for(int i = 0;i < orderInfo.getAuntList().size(); i++) {
            View view;
            view = this.mBaseActivity.getLayoutInflater().inflate(R.layout.ayi_pic_item, this.ayilist, false);
            viewHoder = new MyViewHoder();
            viewHoder.name = (TextView)view.findViewById(R.id.ayi_name);
            viewHoder.pic = (ImageView) view.findViewById(R.id.ayi_head);
            viewHoder.name.setText(orderInfo.getAuntList().get(i).getName());
            // The same mipmap is shown while loading and when loading fails, and the transform
            // crops the photo to a circle.
            Glide.with(this).load(orderInfo.getAuntList().get(i).getPicurl()).error(R.mipmap.coupon_logo_ago).placeholder(R.mipmap.coupon_logo_ago).transform(new GlideCircleTransform(this)).into(viewHoder.pic);
            this.ayilist.addView(view);
        }

    }
    /**
     * Holds the two views of one inflated aunt row.
     */
    class MyViewHoder{
        ImageView pic;
        TextView name;
    }
}
