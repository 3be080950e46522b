/*
 * Shows one company's profile and lets the user pick one of its services to start a booking.
 * getIntentData reads the company id, findViews and initViews bind the widgets and build the
 * loading and service-picker dialogs, and requestOnCreate sends two independent Retrofit POSTs
 * whose callbacks fill the page (setData) and the picker (setServerData). The booking button opens
 * the picker only after the service request has produced a non-empty list. Confirming a choice
 * hands the checked CompanyServer to goBooking, which routes by server id to a follow-up screen.
 * The committed choice lives in selectedServer, while the adapter holds the tentative check mark.
 */
package com.fenrotix.uncleserver.view.Company;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.fenrotix.uncleserver.Adapter.CompanyDetailAuntAdapter;
import com.fenrotix.uncleserver.Adapter.CompanyDetailPicAdapter;
import com.fenrotix.uncleserver.Adapter.FilterItemAdapter;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.GlideCircleTransform;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.Utils.NestedGridView;
import com.fenrotix.uncleserver.data.model.CompanyDetail;
import com.fenrotix.uncleserver.data.model.CompanyServer;
import com.fenrotix.uncleserver.params.CompanyDetailParams;
import com.fenrotix.uncleserver.result.CompanyDetailDataResult;
import com.fenrotix.uncleserver.result.CompanyServerDataResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Dialog.CompanyServerDialog;
import com.fenrotix.uncleserver.view.Dialog.LoadingDialog;
import com.fenrotix.uncleserver.view.Mine.MoreActivity;
import com.fenrotix.uncleserver.view.Service.BigPhotoActivity;
import com.fenrotix.uncleserver.view.Service.ServeHelpActivity;
import com.fenrotix.uncleserver.view.Service.ServeMoreActivity;
import com.fenrotix.uncleserver.view.Service.ServeOneActivity;
import com.fenrotix.uncleserver.view.Service.ServeTwoActivity;
import com.fenrotix.uncleserver.view.aunt.AuntDetailActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Screen for a single company, identified by the "companyId" extra; both requests and every
 * booking intent depend on that id and on the data the callbacks store in the fields below.
 */
public class CompanyDetailActivity extends BaseActivity {
    private FrameLayout back;
    private ImageView logo;
    private TextView name, address, relationPhone, profile, serverList;
    private CompanyDetailPicAdapter picAdapter;
    private GridView picList;
    private NestedGridView auntList;
    private CompanyDetailAuntAdapter auntListAdapter;
    private String companyId;
    private LoadingDialog dialog;
    private FilterItemAdapter serverAdapter;
    private CompanyServerDialog serverDialog;
    private TextView company_time,company_detail,company_count;
    private Button booking;
    /**
     * Starts false and is set true only in setServerData, together with serverAdapter, so a true
     * value also means the picker has an adapter to read.
     */
    private boolean canBook;
    /**
     * Kept from the detail response so goBooking can pass the whole company object as the
     * "company" extra; it is still null if the detail request has not succeeded.
     */
    private CompanyDetail companyDetail;

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // May be null if the caller omitted the extra; the value is sent unchanged as the company
        // id in both POST requests.
        companyId = getIntent().getStringExtra("companyId");
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // The layout must be set before any findViewById call below, otherwise every lookup
        // returns null.
        setContentView(R.layout.activity_company_detail);
        back = (FrameLayout) findViewById(R.id.back);
        logo = (ImageView) findViewById(R.id.company_logo);
        name = (TextView) findViewById(R.id.company_name);
        address = (TextView) findViewById(R.id.company_address);
        relationPhone = (TextView) findViewById(R.id.company_phone);
        profile = (TextView) findViewById(R.id.company_profile);
        serverList = (TextView) findViewById(R.id.company_server);
        picList = (GridView) findViewById(R.id.company_pic_list);
        auntList = (NestedGridView) findViewById(R.id.company_aunt_list);
        company_time = (TextView) findViewById(R.id.company_time);
        company_count = (TextView) findViewById(R.id.company_count);
        company_detail = (TextView) findViewById(R.id.company_detail);
        booking = (Button) findViewById(R.id.btn_booking);
        // Both grids are made non-focusable, so neither can take focus from the rest of the page.
        picList.setFocusable(false);
        auntList.setFocusable(false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The loading dialog and service picker are created here because requestOnCreate and
        // onDestroy use them without null checks, so this method must run before either.
        dialog = new LoadingDialog(CompanyDetailActivity.this);
        serverDialog = new CompanyServerDialog(this);
        auntListAdapter = new CompanyDetailAuntAdapter(this);
        auntList.setAdapter(auntListAdapter);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        picList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The extra is the picture adapter's item at the tapped position, so this listener
                // relies on setData having created picAdapter before any tap can occur.
                startActivity(new Intent(CompanyDetailActivity.this, BigPhotoActivity.class)
                        .putExtra("logo_url", picAdapter.getItem(position)));
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        booking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // canBook stays false when the service request failed, returned an error, or
                // returned an empty list; in each of those cases the user gets an alert instead of
                // an empty picker.
                if (canBook){
                    serverDialog.show();
                }else {
                    new AlertDialog.Builder(mBaseActivity).setTitle("提示").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setMessage("该公司无法预约").show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing both dialogs here stops them from outliving the activity if a request is
        // still running.
        dialog.dismiss();
        serverDialog.dismiss();
        // Clearing logo makes setData skip the Glide load when a late detail response arrives
        // after the activity is destroyed.
        logo = null;

    }

    @Override
    protected void requestOnCreate() {
        super.requestOnCreate();
        // The two requests are independent and may finish in either order; the page and the picker
        // are filled by separate callbacks and do not wait for each other.
        getCompanyData();
        getCompanyServerData();
        serverDialog.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel restores the check mark to the last confirmed index, undoing any taps
                // made since the dialog opened; serverAdapter exists here because the dialog is
                // only shown when canBook is true.
                serverAdapter.setCheckItem(selectedServer);
                serverDialog.dismiss();
            }
        });

        serverDialog.ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK commits the tentative check as the new confirmed index before goBooking reads
                // the checked item from the adapter.
                selectedServer = serverAdapter.getCheckItemPosition();
                goBooking();
                serverDialog.dismiss();
            }
        });
        serverDialog.serverList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row only moves the adapter's check mark; nothing is committed until OK
                // is pressed.
                serverAdapter.setCheckItem(position);
            }
        });
    }

    /**
     * Fills every section of the page from one parsed detail result; called only from the detail
     * request's success path, on the main thread that Retrofit callbacks use on Android.
     */
    private void setData(final CompanyDetailDataResult result) {
        CompanyDetail companyDetail = result.getCompanyInfo();
        // The logo is drawn circular, with the same mipmap used as placeholder and error image.
        if (logo != null)
            Glide.with(CompanyDetailActivity.this).load(companyDetail.getLogo_url()).
                    transform(new GlideCircleTransform(CompanyDetailActivity.this))
                    .error(R.mipmap.coupon_logo_ago).placeholder(R.mipmap.coupon_logo_ago).into(logo);
        name.setText(companyDetail.getName());
        address.setText(companyDetail.getAddress());
        relationPhone.setText(companyDetail.getRelation_phone());
        profile.setText(companyDetail.getProfile());
        // Each server list entry is a map read by its "server_name" key; names are joined with " |
        // ", so entries A and B give "A | B" and an empty list leaves the text empty.
        String serverStr = "";
        for (int i = 0; i < companyDetail.getServerlist().size(); i++) {
            serverStr += companyDetail.getServerlist().get(i).get("server_name");
            if (i < companyDetail.getServerlist().size() - 1) {
                serverStr += " | ";
            }
        }
        serverList.setText(serverStr);
        // A new picture adapter is built on every call because the picture list comes only with
        // this response.
        picAdapter = new CompanyDetailPicAdapter(this, companyDetail.getPicurllist());
        picList.setAdapter(picAdapter);
        auntListAdapter.setItems(result.getAuntList(),false);
        // The listener captures this result, so a tapped position is looked up in the same aunt
        // list that was just given to the adapter.
        auntList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The aunt id is concatenated with an empty string so it travels as a String
                // extra.
                startActivity(new Intent(CompanyDetailActivity.this, AuntDetailActivity.class)
                        .putExtra("auntId", result.getAuntList().get(position).getAuntid() + ""));
            }
        });
        // When the creation year is empty the TextView keeps whatever text the layout gave it.
        if (!CommonUtils.isEmpty(companyDetail.getYear_create()))
            company_time.setText(companyDetail.getYear_create());
        company_count.setText(companyDetail.getPeople_count() + "");
        // An empty company description is replaced by a fixed placeholder text rather than left
        // blank.
        if (!CommonUtils.isEmpty(companyDetail.getCompany_detail())) {
            company_detail.setText(companyDetail.getCompany_detail());
        }else{
            company_detail.setText("暂无");
        }
    }




    /**
     * Enables booking only for a non-empty service list; with an empty list canBook stays false
     * and serverAdapter stays null.
     */
    private void setServerData(CompanyServerDataResult result){
        List<CompanyServer> serverlist = result.getServerlist();
        if (serverlist.size()>0) {
            // The first service starts out as the confirmed choice, so pressing Cancel right after
            // opening resets the check mark to row 0.
            selectedServer = 0;
            canBook = true;
            serverAdapter = new FilterItemAdapter(this,serverlist);
            serverDialog.serverList.setAdapter(serverAdapter);
        }

    }

    /**
     * -1 means no list has been loaded; it becomes 0 when services arrive and is otherwise changed
     * only by the OK button.
     */
    private int selectedServer = -1;

    /**
     * 获取公司信息
     */
    private void getCompanyData() {
        // Retrofit binds the private CompanyDetailData interface to the base URL and builds the
        // HTTP call from its annotations.
        CompanyDetailActivity.CompanyDetailData serverRenewalServerMenu = CommonUtils.buildRetrofit("https://www.homeservice.example/api/", mBaseActivity).create(CompanyDetailActivity.CompanyDetailData.class);
        CompanyDetailParams params = new CompanyDetailParams();
        params.setCompanyid(companyId);
        // The access key is set on the params after the company id and before the params are
        // turned into the form field map.
        params.initAccesskey();
        final Call<CompanyDetailDataResult> serverRenewalCall = serverRenewalServerMenu.getCompanyDetailData(CommonUtils.getPostMap(params));
        {
            // The loading dialog stays up until a response or failure arrives; both request
            // methods show the same dialog instance.
            dialog.show();
            serverRenewalCall.enqueue(new Callback<CompanyDetailDataResult>() {
                @Override
                public void onResponse(Call<CompanyDetailDataResult> call, Response<CompanyDetailDataResult> response) {
                    dialog.hide();
                    ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<CompanyDetailDataResult>() {
                        @Override
                        public void onSuccess(CompanyDetailDataResult result) {
                            // The response body carries its payload as a JSON string in result; an
                            // empty payload leaves the page unfilled.
                            if (!CommonUtils.isEmpty(result.getResult())) {
                                // That string is parsed a second time by Gson into the same result
                                // type to reach the company info and aunt list.
                                CompanyDetailDataResult data = new Gson().fromJson(result.getResult(), CompanyDetailDataResult.class);
                                // Stored before setData so goBooking has the company object to
                                // pass on.
                                companyDetail = data.getCompanyInfo();
                                setData(data);
                            }
                        }

                        @Override
                        public void onError(String s, String errorDetails) {

                        }

                        @Override
                        public void onNetError() {

                        }
                    });
                }

                @Override
                public void onFailure(Call<CompanyDetailDataResult> call, Throwable t) {
                    dialog.hide();
                    MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 获取公司服务
     */
    private void getCompanyServerData() {
        // Same request pattern as getCompanyData, but it targets the getCompanyServer endpoint and
        // its result feeds the booking picker instead of the page.
        CompanyDetailActivity.CompanyServerData serverRenewalServerMenu = CommonUtils.buildRetrofit("https://www.homeservice.example/api/", mBaseActivity).create(CompanyDetailActivity.CompanyServerData.class);
        CompanyDetailParams params = new CompanyDetailParams();
        params.setCompanyid(companyId);
        params.initAccesskey();
        final Call<CompanyServerDataResult> serverRenewalCall = serverRenewalServerMenu.getCompanyServerData(CommonUtils.getPostMap(params));
        {
            dialog.show();
            serverRenewalCall.enqueue(new Callback<CompanyServerDataResult>() {
                @Override
                public void onResponse(Call<CompanyServerDataResult> call, Response<CompanyServerDataResult> response) {
                    ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<CompanyServerDataResult>() {
                        @Override
                        public void onSuccess(CompanyServerDataResult result) {
                            if (!CommonUtils.isEmpty(result.getResult())) {
                                // The services payload is also an embedded JSON string and is
                                // parsed by Gson before the picker is filled.
                                CompanyServerDataResult data = new Gson().fromJson(result.getResult(), CompanyServerDataResult.class);
                                setServerData(data);
                            }
                        }

                        @Override
                        public void onError(String s, String errorDetails) {

                        }

                        @Override
                        public void onNetError() {

                        }
                    });
                }

                @Override
                public void onFailure(Call<CompanyServerDataResult> call, Throwable t) {
                    dialog.hide();
                    MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }



    /**
     * 服务选择
     */
    public void goBooking(){

        // Reads the adapter's checked item, not selectedServer, so it expects the OK handler to
        // have just committed the check.
        CompanyServer companyServer = (CompanyServer) serverAdapter.getCheckItem();
        int serverId = companyServer.getServerid();
        int needpic = companyServer.getNeedpic();
        // Server id picks the next screen: 0 opens ServeMoreActivity with no extras; 5 and 6 open
        // ServeTwoActivity; 8 opens ServeOneActivity; 7 and 9 open ServeHelpActivity; 1 to 4, 10
        // to 21 and 100 open MoreActivity with type "3". Any other id starts nothing.
        switch (serverId) {
            case 100:
                // Every routed intent except id 0 sends the company, the id as a String (for
                // example 6 becomes "6"), the service name as title, and the needpic value.
                startActivity(new Intent(mBaseActivity, MoreActivity.class).putExtra("company",companyDetail).putExtra("type", "3").putExtra("serverid", serverId + "").putExtra("title", companyServer.getServer_name()).putExtra("needpic",needpic));
                break;
            case 0:
                startActivity(new Intent(mBaseActivity, ServeMoreActivity.class));
                break;
            case 2:
                startActivity(new Intent(mBaseActivity, MoreActivity.class).putExtra("company",companyDetail).putExtra("type", "3").putExtra("serverid", serverId + "").putExtra("title", companyServer.getServer_name()).putExtra("needpic",needpic));
                break;
            case 1:
                startActivity(new Intent(mBaseActivity, MoreActivity.class).putExtra("company",companyDetail).putExtra("type", "3").putExtra("serverid", serverId + "").putExtra("title", companyServer.getServer_name()).putExtra("needpic",needpic));
                break;
            case 3:
                startActivity(new Intent(mBaseActivity, MoreActivity.class).putExtra("company",companyDetail).putExtra("type", "3").putExtra("serverid", serverId + "").putExtra("title", companyServer.getServer_name()).putExtra("needpic",needpic));
                break;
            case 4:
                startActivity(new Intent(mBaseActivity, MoreActivity.class).putExtra("company",companyDetail).putExtra("type", "3").putExtra("serverid", serverId + "").putExtra("title", companyServer.getServer_name()).putExtra("needpic",needpic));
                break;
            case 5:
                startActivity(new Intent(mBaseActivity, ServeTwoActivity.class).putExtra("company",companyDetail).putExtra("serverid", serverId + "").putExtra("title", companyServer.getServer_name()).putExtra("needpic",needpic));
                break;
            case 6:
                startActivity(new Intent(mBaseActivity, ServeTwoActivity.class).putExtra("company",companyDetail).putExtra("serverid", serverId + "").putExtra("title", companyServer.getServer_name()).putExtra("needpic",needpic));
                break;
            case 8:
                startActivity(new Intent(mBaseActivity, ServeOneActivity.class).putExtra("company",companyDetail).putExtra("serverid", serverId + "").putExtra("title", companyServer.getServer_name()).putExtra("needpic",needpic));
                break;
            case 7:
            case 9:
                startActivity(new Intent(mBaseActivity, ServeHelpActivity.class).putExtra("company",companyDetail).putExtra("serverid", serverId + "").putExtra("title", companyServer.getServer_name()).putExtra("needpic",needpic));
                break;
            case 10:
            case 11:
            case 12:
            case 13:
                startActivity(new Intent(mBaseActivity, MoreActivity.class).putExtra("company",companyDetail).putExtra("type", "3").putExtra("serverid", serverId + "").putExtra("title", companyServer.getServer_name()).putExtra("needpic",needpic));
                break;
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
                startActivity(new Intent(mBaseActivity, MoreActivity.class).putExtra("company",companyDetail).putExtra("type", "3").putExtra("serverid", serverId + "").putExtra("title", companyServer.getServer_name()).putExtra("needpic",needpic));
                break;
            case 19:
                startActivity(new Intent(mBaseActivity, MoreActivity.class).putExtra("company",companyDetail).putExtra("type", "3").putExtra("serverid", serverId + "").putExtra("title", companyServer.getServer_name()).putExtra("needpic",needpic));
                break;
            case 20:
            case 21:
                startActivity(new Intent(mBaseActivity, MoreActivity.class).putExtra("company",companyDetail).putExtra("type", "3").putExtra("serverid", serverId + "").putExtra("title", companyServer.getServer_name()).putExtra("needpic",needpic));
                break;
        }
    }

    /**
     * Retrofit interface for the company detail call: a form-encoded POST whose fields come from
     * the params map.
     */
    private interface CompanyDetailData {
        @FormUrlEncoded
        @POST("home/companyDetail")
        Call<CompanyDetailDataResult> getCompanyDetailData(@FieldMap Map<String, Object> params);
    }

    /**
     * Retrofit interface for the company's bookable services, taking the same form fields as the
     * detail call.
     */
    private interface CompanyServerData {
        @FormUrlEncoded
        @POST("order/getCompanyServer")
        Call<CompanyServerDataResult> getCompanyServerData(@FieldMap Map<String, Object> params);
    }
}
