/*
 * Lets the user pick a company that can take a booking. The launching intent supplies a service
 * id, third ids, coordinates and an optional preselected company, and those values are posted to
 * the server. The base-class hooks split the work: getIntentData reads the extras and findViews
 * inflates the layout, and initViews needs both because it binds the adapter to the list view and
 * sends the request with those fields. The reply's JSON result is parsed into a company list that
 * the inner adapter reads through the shared companyList field. Tapping a row's choose icon
 * returns that company with RESULT_OK and closes the screen.
 */
package com.fenrotix.uncleserver.view.Service;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.GlideCircleTransform;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.data.model.Company;
import com.fenrotix.uncleserver.params.CanBookAuntListParam;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ChooseCompanyActivity extends BaseActivity {
    private String serverid;
    private String thirdids;
    private String longitude;
    private String latitude;
    private List<Company> companyList;
    /**
     * Company the caller already picked. It may be null when the extra is absent, and then no row
     * is marked.
     */
    private Company chooseCompany;
    private ListView company_lv;
    private FrameLayout back;
    private Adapter adapter;

    @Override
    protected void getIntentData() {
        super.getIntentData();
        Intent intent = getIntent();
        longitude = intent.getStringExtra("longitude");
        latitude = intent.getStringExtra("latitude");
        serverid = intent.getStringExtra("serverid");
        thirdids = intent.getStringExtra("thirdids");
        // The company extra must have been put as a Serializable, and getSerializableExtra returns
        // null when it is missing.
        chooseCompany = (Company) intent.getSerializableExtra("company");
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_choosecompany);
        company_lv = findViewById(R.id.company_lv);
        back = findViewById(R.id.back);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Starting with an empty list lets the adapter report zero rows until the reply arrives.
        companyList = new ArrayList<>();
        adapter = new Adapter();
        company_lv.setAdapter(adapter);
        getCanBookCompanyList();
    }

    /**
     * Builds the request parameters from the intent values, adds the access key and posts them as
     * form fields asynchronously, so results arrive only through the callbacks below.
     */
    private void getCanBookCompanyList() {
        CanBookCompanyList service = CommonUtils.buildRetrofit("https://www.homeservice.example/api/", mBaseActivity).create(CanBookCompanyList.class);
        CanBookAuntListParam params = new CanBookAuntListParam();
        params.setServerid(serverid);
        params.setThirdids(thirdids);
        params.setLongitude(longitude);
        params.setLatitude(latitude);
        // Sets the access key on the parameter object before it is turned into the post map.
        params.initAccesskey();
        // getPostMap turns the parameter object into the map sent through @FieldMap, one form
        // field per entry.
        service.canBookCompanyList(CommonUtils.getPostMap(params)).enqueue(new retrofit2.Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult data) {
                        // The result string holds JSON whose companyList array Gson maps into
                        // CompanyResultBean. The JSON key must match that field name for the list
                        // to be filled.
                        CompanyResultBean companyResultBean = new Gson().fromJson(data.getResult(), CompanyResultBean.class);
                        // Replacing the field instead of the list contents still works because the
                        // adapter reads companyList on every call, so notifyDataSetChanged sees
                        // the new list.
                        companyList = companyResultBean.getCompanyList();
                        adapter.notifyDataSetChanged();
                    }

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
                // Retrofit calls this only when no HTTP response was obtained. Any server reply,
                // including an error one, goes through ResultHandler above.
                MyToast.showToast(getApplicationContext(), "网络连接失败，请稍后重试");
            }
        });
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Retrofit service for the bookable company list. The relative path is resolved against the
     * base URL given to buildRetrofit.
     */
    private interface CanBookCompanyList {
        @FormUrlEncoded
        @POST("order/canBookCompanyList")
        Call<BaseResult> canBookCompanyList(@FieldMap Map<String, Object> stringObjectMap);
    }

    /**
     * Rows map one-to-one to companyList entries, and the row position doubles as the item id.
     */
    private class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return companyList.size();
        }

        @Override
        public Company getItem(int position) {
            return companyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A recycled row already holds its ViewHolder in its tag, so view lookups by id happen
            // only when a row is first inflated.
            if (convertView == null) {
                convertView = mBaseActivity.getLayoutInflater().inflate(R.layout.choosecompany_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Declared final so the click listener below can capture this row's company.
            final Company company = getItem(position);
            // The preselected company passed in by the caller is matched by id. Its row gets the
            // mark and the disabled state on every bind; other rows get the original icon back.
            if (chooseCompany != null && chooseCompany.getCompanyid() == company.getCompanyid()) {
                holder.chooseIcon.setImageResource(R.mipmap.chooseaunt_btn);
                holder.chooseIcon.setEnabled(false);
            } else {
                holder.chooseIcon.setImageDrawable(holder.defaultChoose);
                holder.chooseIcon.setEnabled(true);
            }
            // Each pass tests this row's company: an empty aunt list hides the choose icon, and
            // any aunts show it.
            for (int i = 0; i < companyList.size(); i++) {
                if (companyList.get(position).getAuntList().size() <= 0) {
                    holder.chooseIcon.setVisibility(View.GONE);
                } else {
                    holder.chooseIcon.setVisibility(View.VISIBLE);
                }
            }
            // The logo is drawn as a circle, and the same image serves as both placeholder and
            // error image. Without a URL the row shows that image.
            if (company.getLogourl() != null) {
                Glide.with(mBaseActivity)
                        .load(company.getLogourl())
                        .transform(new GlideCircleTransform(mBaseActivity))
                        .placeholder(R.mipmap.coupon_logo_ago)
                        .error(R.mipmap.coupon_logo_ago)
                        .into(holder.logo);
            } else {
                Glide.with(mBaseActivity)
                        .load(R.mipmap.coupon_logo_ago)
                        .into(holder.logo);
            }
            if (company.getName() != null) {
                holder.name.setText(company.getName());
            } else {
                holder.name.setText("");
            }

            // A new listener is set on every bind, so a recycled row returns the company it shows
            // now, not the one it was first built for.
            holder.chooseIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    // The company goes back as a Serializable extra under the same "company" key
                    // the caller uses to pass the preselection.
                    intent.putExtra("company", company);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            // Applies the same visibility rule through getAuntlist. This pass runs last, so its
            // outcome is what the row shows.
            for (int i = 0; i < companyList.size(); i++) {
                if (companyList.get(position).getAuntlist().size() <= 0) {
                    holder.chooseIcon.setVisibility(View.GONE);
                } else {
                    holder.chooseIcon.setVisibility(View.VISIBLE);
                }
            }
            return convertView;
        }

        private class ViewHolder {
            private ImageView logo, chooseIcon;
            private TextView name;
            private Drawable defaultChoose;

            public ViewHolder(View view) {
                logo = view.findViewById(R.id.logo_iv);
                chooseIcon = view.findViewById(R.id.choosecompany_iv);
                // Captures the icon's drawable from the layout before any bind changes it, so a
                // recycled row that was marked can be restored to the unmarked look.
                defaultChoose = chooseIcon.getDrawable();
                name = view.findViewById(R.id.name_tv);
            }
        }
    }

    /**
     * Holds only the list Gson fills from the result JSON. A missing companyList key leaves the
     * field null.
     */
    private class CompanyResultBean {
        private List<Company> companyList;

        public List<Company> getCompanyList() {
            return companyList;
        }

        public void setCompanyList(List<Company> companyList) {
            this.companyList = companyList;
        }
    }
}
