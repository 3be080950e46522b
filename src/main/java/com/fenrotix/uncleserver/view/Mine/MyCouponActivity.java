/*
 * Shows the signed-in user's coupons. On every resume it posts the user id and a city to a coupon
 * endpoint, then parses the JSON payload into a coupon list, a count and an optional banner, and
 * fills a list view through CouponAdapter. The city comes from the "ADDRESS" preferences read in
 * findViews, with a fixed default when none is stored. The count row stays hidden until a
 * successful response arrives. Either the list or a blank placeholder is shown, depending on
 * whether any coupons came back, and tapping the banner opens WebActivity with the banner's link.
 */
package com.fenrotix.uncleserver.view.Mine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.fenrotix.uncleserver.Adapter.CouponAdapter;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.data.model.CouponAccessInfo;
import com.fenrotix.uncleserver.data.model.CouponValue;
import com.fenrotix.uncleserver.params.GetMyCouponParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.fenrotix.uncleserver.view.home.WebActivity;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class MyCouponActivity extends BaseActivity {

    private ListView coupon_lv;
    private CouponAdapter adapter;
    private FrameLayout back;
    private TextView count_tv;
    private LinearLayout count_ll, blank_ll;
    private List<CouponValue> couponList;
    private SharedPreferences my_save;
    private String my_address;
    /**
     * Null until a successful response sets it; the banner click handler checks for null before
     * using it.
     */
    private CouponAccessInfo couponAccessInfo;
    private ImageView img_coupon_access;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_mycoupon);
        back = (FrameLayout) findViewById(R.id.back);
        img_coupon_access = (ImageView) findViewById(R.id.img_coupon_access);
        back = (FrameLayout) findViewById(R.id.back);
        count_tv = (TextView) findViewById(R.id.count_tv);
        coupon_lv = (ListView) findViewById(R.id.coupon_lv);
        count_ll = (LinearLayout) findViewById(R.id.count_ll);
        // Kept hidden until onSuccess fills count_tv, so no empty count is shown before data
        // arrives.
        count_ll.setVisibility(View.GONE);
        blank_ll = (LinearLayout) findViewById(R.id.blank_ll);
        my_save = getApplicationContext().getSharedPreferences("ADDRESS", MODE_PRIVATE);
        // A missing key and a stored empty string both fall through to the fixed default city
        // below.
        my_address = my_save.getString("city", "");
        if (TextUtils.isEmpty(my_address)) {
            my_address = "诸暨市";
        }
    }

    @Override

    protected void onResume() {
        super.onResume();
        // Refetches on every resume, so returning from WebActivity or another screen reloads the
        // coupons and the banner.
        getMyCoupon();
    }

    @Override
    protected void initViews() {
        // Relies on findViews having already assigned coupon_lv.
        super.initViews();
        adapter = new CouponAdapter(MyCouponActivity.this);
        coupon_lv.setAdapter(adapter);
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
        img_coupon_access.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps until a response has supplied a banner with a non-empty link.
                if (couponAccessInfo == null || TextUtils.isEmpty(couponAccessInfo.getCoupon_link())) {
                    return;
                }
                // The banner link is passed as "contentid", with the content type fixed to "news".
                startActivity(new Intent(MyCouponActivity.this, WebActivity.class)
                        .putExtra("contenttype", "news").putExtra("contentid", couponAccessInfo.getCoupon_link()));
            }
        });
    }

    private void getMyCoupon() {
        // A new Retrofit service is built on each call. The user id is turned into a string by
        // concatenating it with an empty string.
        GetMyCoupon mGetMyCoupon = CommonUtils.buildRetrofit("https://www.service.example/api/", mBaseActivity).create(GetMyCoupon.class);
        GetMyCouponParams tmpParams = new GetMyCouponParams();
        tmpParams.setUserid(MyApplication.mUserInfo.getUserid() + "");
        tmpParams.setCity(my_address);
        tmpParams.initAccesskey();
        // Retrofit's enqueue runs the request off the main thread and delivers the callback on the
        // Android main thread, so the views can be touched directly inside it.
        mGetMyCoupon.getMyCoupon(CommonUtils.getPostMap(tmpParams)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult data) {
                        Gson gson = new Gson();
                        // The result field holds a JSON string that is parsed a second time into
                        // ResultBean, so the JSON keys must match its field names.
                        ResultBean resultBean = gson.fromJson(data.getResult(), ResultBean.class);
                        couponList = resultBean.getCouponList();
                        // For example, 3 coupons hide the blank view and show the list, while 0
                        // shows the blank view instead.
                        if (couponList.size() > 0) {
                            blank_ll.setVisibility(View.GONE);
                            coupon_lv.setVisibility(View.VISIBLE);
                        } else {
                            blank_ll.setVisibility(View.VISIBLE);
                            coupon_lv.setVisibility(View.GONE);
                        }
                        couponAccessInfo = resultBean.getCouponAccessInfo();
                        if (couponAccessInfo != null) {
                            // Glide loads the picture with fitCenter and uses home_big_default
                            // both while loading and when the load fails.
                            Glide.with(mBaseActivity).load(couponAccessInfo.getCoupon_picurl()).fitCenter
                                    ().error(R.mipmap.home_big_default).placeholder(R
                                    .mipmap.home_big_default).into(img_coupon_access);
                        }
                        adapter.setData(couponList);
                        adapter.notifyDataSetChanged();
                        // Shows the server's count field, not couponList.size(), so the two can
                        // differ.
                        count_tv.setText(resultBean.getCount() + "");
                        count_ll.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(String result, String msg) {}

                    @Override
                    public void onNetError() {}
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {}
        });
    }

    /**
     * Gson fills these fields by name from the result JSON, so renaming a field stops it from
     * being parsed.
     */
    private class ResultBean {
        private CouponAccessInfo couponAccessInfo;
        private int count;
        private List<CouponValue> couponList;

        public CouponAccessInfo getCouponAccessInfo() {
            return couponAccessInfo;
        }

        public void setCouponAccessInfo(CouponAccessInfo couponAccessInfo) {
            this.couponAccessInfo = couponAccessInfo;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<CouponValue> getCouponList() {
            return couponList;
        }

        public void setCouponList(List<CouponValue> couponList) {
            this.couponList = couponList;
        }
    }

    /**
     * Form-encoded POST to user/getMyCoupon, relative to the base URL. Each map entry is sent as a
     * separate form field.
     */
    private interface GetMyCoupon {
        @FormUrlEncoded
        @POST("user/getMyCoupon")
        Call<BaseResult> getMyCoupon(@FieldMap Map<String, Object> map);
    }
}
