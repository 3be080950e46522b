/*
 * Screen for creating a new address or editing one passed in through the intent. An existing
 * address pre-fills the form. Tapping the location row opens SearchLocationActivity with request
 * code 1003, and onActivityResult stores the returned coordinates, city, province, area and place
 * names in fields and shows them. Tapping confirm validates the form, then posts through Retrofit
 * to user/editAddress or user/addAddress. On success it appends the place to the static myAds
 * list, posts XMessageEvent(1) on EventBus and finishes; the add path also serializes myAds to the
 * private file adt.txt.
 */
package com.fenrotix.uncleserver.view.Mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrotix.uncleserver.EventModel.XMessageEvent;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.data.model.Address;
import com.fenrotix.uncleserver.params.AddAddressParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Dialog.CustomDialog;
import com.fenrotix.uncleserver.view.Dialog.LoadingDialog;
import com.fenrotix.uncleserver.view.Map.SearchLocationActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class AddPlaceActivity extends BaseActivity {
    private TextView ok, man, woman;
    private EditText ed_name, ed_phone, ed_mainplace, numberplace;
    private TextView tv_place;
    private TextView tv_mainplace;
    private FrameLayout back;
    private LoadingDialog dialog;
    private RelativeLayout defaultTable, re_location;
    private ImageView defaultCheck;
    private TextView title_name;
    /**
     * Address being edited, read from the "address" extra; null means the screen is adding, and
     * that null check chooses the title, pre-fill, map extras and which endpoint is called.
     */
    private Address address;
    /**
     * Location data from the map picker's result; each stays null until onActivityResult accepts a
     * result, and editAddress falls back to the matching field of address for any still null.
     */
    private String lat, longs, mCity, detailsName, provience, area, mainplace;
    /**
     * Sex value sent to the server, either 先生 or 女士; it holds 女士 even before either button is
     * tapped.
     */
    private String chosenSex = "女士";
    /**
     * Default-address flag as the string "0" or "1", toggled by the default row and sent as
     * isdefault.
     */
    private String isDefault = "0";
    /**
     * Static, so the list outlives this activity and keeps growing across visits; each entry is
     * {place text, latitude, longitude, city}, and the add path writes the whole list to adt.txt.
     */
    static List<String[]> myAds = new ArrayList<>();
    /**
     * Placeholder text that counts as no place chosen, both in the confirm validation and in
     * isShowExitDialog.
     */
    private String nochoose = "未选择地址";
    @Override
    protected void getIntentData() {
        super.getIntentData();
        // Null when the screen opens to add a new address; if present, the extra is cast to
        // Address.
        address = (Address) getIntent().getSerializableExtra("address");
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_addplace);
        ed_name = findViewById(R.id.ed_name);
        ed_phone = findViewById(R.id.ed_phone);
        ed_mainplace = findViewById(R.id.ed_mainplace);
        tv_place = findViewById(R.id.tv_place_map);
        woman = findViewById(R.id.woman_ed);
        man = findViewById(R.id.nan_ed);
        back = findViewById(R.id.back);
        ok = findViewById(R.id.dea_place);
        defaultTable = findViewById(R.id.default_table);
        re_location = findViewById(R.id.re_location);
        defaultCheck = findViewById(R.id.default_check);
        title_name = findViewById(R.id.title_name);
        numberplace = findViewById(R.id.ed_numberplace);
        tv_mainplace = findViewById(R.id.tv_mainplace);
    }

    @Override
    protected void initViews() {
        super.initViews();
        dialog = new LoadingDialog(this);
        // Edit mode only: fills every field from the stored address so an unchanged save resends
        // the same values.
        if (address != null) {
            title_name.setText("编辑地址");
            ed_name.setText(address.getRname());
            String sex = address.getSex();
            // Stored sex may be the label 女士 or the code "0"; either selects the 女士 button and
            // anything else selects 先生. equals is called on sex, so it must be non-null here.
            if (sex.equals("女士") || sex.equals("0")) {
                man.setSelected(false);
                woman.setSelected(true);
                chosenSex = "女士";
                woman.setTextColor(Color.parseColor("#5D92F9"));
                man.setTextColor(Color.parseColor("#000000"));
            } else {
                man.setSelected(true);
                woman.setSelected(false);
                chosenSex = "先生";
                man.setTextColor(Color.parseColor("#5D92F9"));
                woman.setTextColor(Color.parseColor("#000000"));

            }
            ed_phone.setText(address.getPhone());
            tv_place.setText(address.getAddressname());
            tv_place.setTextColor(Color.parseColor("#000000"));
            tv_mainplace.setText(address.getAddresssubstring());
            // Detail was saved as main place plus door number, so removing the main place recovers
            // the door number; e.g. detail "Main St12" with substring "Main St" leaves "12".
            // replace removes every occurrence, not only the leading one.
            if (address.getAddresssubstring() != null) {
                numberplace.setText(address.getAddressdetail().replace(address.getAddresssubstring(), ""));
            } else {
                numberplace.setText(address.getAddressdetail());
            }
            // Mirrors the stored flag into both the icon and isDefault so the toggle and the save
            // start from it; getIsdefault must be non-null.
            if (address.getIsdefault().equals("1")) {
                defaultCheck.setImageResource(R.mipmap.check_circle);
                isDefault = "1";
            } else {
                defaultCheck.setImageResource(R.mipmap.uncheck_circle);
                isDefault = "0";
            }
        }
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        re_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In edit mode the saved coordinates go along as the lat and lon extras; request
                // code 1003 is the one onActivityResult checks.
                Intent intent = new Intent(mBaseActivity, SearchLocationActivity.class);
                if (address != null) {
                    intent.putExtra("lat", address.getLatitude());
                    intent.putExtra("lon", address.getLongitude());
                }
                intent.putExtra("Type", 2);
                startActivityForResult(intent, 1003);
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = ed_phone.getText().toString();
                Log.i("TAG", "onClick: " + ed_name.getText().toString().length());
                // Checks run in order and stop at the first failure with one toast: a place chosen
                // (not empty and neither placeholder text), door number, name, phone present, then
                // phone format per CommonUtils.isPhoneHomeNum.
                if (tv_place.getText().toString() == null || tv_place.getText().toString().equals("")
                        || tv_place.getText().toString().equals(nochoose) || tv_place.getText().toString().equals("点击选择")) {
                    MyToast.makeText(mBaseActivity, "  请输入您的地址  ", Toast.LENGTH_SHORT).show();
                } else if (numberplace.getText().toString() == null || numberplace.getText().toString().equals("")) {
                    MyToast.makeText(mBaseActivity, "  请输入您的门牌号  ", Toast.LENGTH_SHORT).show();
                } else if (ed_name.getText().toString() == null || ed_name.getText().toString().equals("")) {
                    MyToast.makeText(mBaseActivity, "  请输入您的姓名  ", Toast.LENGTH_SHORT).show();
                } else if (phone == null || phone.equals("")) {
                    MyToast.makeText(mBaseActivity, "  请输入您的电话  ", Toast.LENGTH_SHORT).show();
                } else if (!CommonUtils.isPhoneHomeNum(phone)) {
                    MyToast.showToast(mBaseActivity, "请输入正确的手机号");
                } else {
                    // Edit mode skips the name-length check; in add mode a name of 10 or more
                    // characters is refused, so 9 characters is the longest accepted.
                    if (address != null) {
                        editAddress();
                    } else {
                        if (ed_name.getText().length() >= 10) {
                            MyToast.showToast(mBaseActivity, "联系人姓名异常，请确认");
                        } else {
                            doAddAddress();
                        }
                    }
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks before leaving when anything is typed or a place is chosen; the dialog's OK
                // listener finishes the activity.
                if (isShowExitDialog()) {
                    CustomDialog mCustomDialog = new CustomDialog(AddPlaceActivity.this, "温馨提醒");
                    mCustomDialog.setOkTapListener(new CustomDialog.OkTapListener() {

                        @Override
                        public void tabOk(String okText, String cancleTxt) {
                            finish();
                        }
                    });
                    String content = getResources().getString(R.string.give_up_edit);
                    mCustomDialog.show();//打开提示框
                    mCustomDialog.setOkText("是");
                    mCustomDialog.setCancleText("否");
                    mCustomDialog.setContent(content);//设置显示内容
                } else {// 直接finish当前的界面
                    finish();
                }
            }
        });
        man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selection state, text colour and chosenSex are updated together so the two
                // buttons stay mutually exclusive.
                man.setSelected(true);
                woman.setSelected(false);
                chosenSex = "先生";
                man.setTextColor(Color.parseColor("#5D92F9"));
                woman.setTextColor(Color.parseColor("#000000"));
            }
        });
        woman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                man.setSelected(false);
                woman.setSelected(true);
                chosenSex = "女士";
                woman.setTextColor(Color.parseColor("#5D92F9"));
                man.setTextColor(Color.parseColor("#000000"));
            }
        });
        defaultTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips between "0" and "1", updating icon and flag together; any other value
                // matches no case and is left as is.
                switch (isDefault) {
                    case "0":
                        defaultCheck.setImageResource(R.mipmap.check_circle);
                        isDefault = "1";
                        break;
                    case "1":
                        defaultCheck.setImageResource(R.mipmap.uncheck_circle);
                        isDefault = "0";
                        break;
                }
            }
        });
    }

    //修改地址
    private void editAddress(){
        // A Retrofit client is built on each call and bound to the EditAddress interface.
        EditAddress mProAdd = CommonUtils.buildRetrofit("https://www.service-host.example/api/", mBaseActivity).create(EditAddress.class);
        AddAddressParams params = new AddAddressParams();
        String phone = ed_phone.getText().toString();
        // Re-checks the required fields; unlike the add path this also requires tv_mainplace to
        // have text, otherwise the fill-in toast is shown and nothing is sent.
        if (phone != null && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(ed_name.getText().toString())
                && !TextUtils.isEmpty(tv_mainplace.getText().toString()) && !TextUtils.isEmpty(tv_place.getText().toString())) {
            // The record to change is identified by the addressid of the stored address.
            params.setAddressid(address.getAddressid());
            params.setUserid(MyApplication.mUserInfo.getUserid() + "");
            params.setPhone(phone);
            params.setRname(ed_name.getText().toString());
            // Detail is main place and door number joined with no separator, e.g. "Main St" and
            // "12" give "Main St12"; initViews splits it back by removing the main place.
            params.setAddressdetail(tv_mainplace.getText().toString()+numberplace.getText().toString());
            params.setAddresssubstring(tv_mainplace.getText().toString());
            params.setAddressname(tv_place.getText().toString());
            // Each location field takes the new picker value if one was accepted, otherwise the
            // stored value, so editing only the name or phone keeps the old location.
            if(mCity != null){
                params.setCity(mCity);
            }else{
                params.setCity(address.getCity());
            }
            if(lat != null){
                params.setLatitude(lat);
            }else{
                params.setLatitude(address.getLatitude());
            }
            if(longs != null){
                params.setLongitude(longs);
            }else{
                params.setLongitude(address.getLongitude());
            }
            if(provience != null){
                params.setProvience(provience);
            }else{
                params.setProvience(address.getProvience());
            }
            if(area != null){
                params.setArea(area);
            }else{
                params.setArea(address.getArea());
            }
            params.setSex(chosenSex);
            params.setIsdefault(isDefault);
            // initAccesskey runs after every field is set and before getPostMap turns the params
            // into form fields.
            params.initAccesskey();
            // The loading dialog is dismissed in both onResponse and onFailure.
            dialog.show();
            mProAdd.GetAddAddress(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                    dialog.dismiss();
                    final BaseResult body = response.body();
                    // ResultHandler picks which listener method runs for the body; only onSuccess
                    // with a non-null result acts here.
                    ResultHandler.Handle(getApplicationContext(), body, new ResultHandler.OnHandleListener<BaseResult>() {
                        @Override
                        public void onSuccess(BaseResult result) {
                            if (result != null) {
                                Address address1=new Address();
                                address1.setCity(mCity);
                                address1.setAddressname(detailsName);
                                // Records the place text with lat, longs and mCity, which are null
                                // if no new place was picked on this visit; this path does not
                                // write the list to adt.txt.
                                myAds.add(new String[]{tv_place.getText().toString(),lat,longs,mCity});
                                MyToast.makeText(mBaseActivity, "  修改成功  ", Toast.LENGTH_SHORT).show();
                                // Posts XMessageEvent(1) on EventBus for any subscribers, then
                                // closes the screen.
                                EventBus.getDefault().post(new XMessageEvent(1));
                                finish();
                            }
                        }
                        @Override
                        public void onError(String resultCode, String msg) {

                        }

                        @Override
                        public void onNetError() {

                        }
                    });
                }

                @Override
                public void onFailure(Call<BaseResult> call, Throwable t) {
                    dialog.dismiss();
                }
            });
        }else{
            MyToast.showToast(getApplicationContext(), "请完善地址信息");
        }
    }
    private void doAddAddress() {
        // A Retrofit client is built on each call and bound to the AddAddress interface.
        AddAddress mProAdd = CommonUtils.buildRetrofit("https://www.service-host.example/api/", mBaseActivity).create(AddAddress.class);
        String phone = ed_phone.getText().toString();
        // Add mode requires phone, name and place text, but not tv_mainplace.
        if (phone != null && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(ed_name.getText().toString())
                && !TextUtils.isEmpty(tv_place.getText().toString())) {
            AddAddressParams params = new AddAddressParams();
            params.setUserid(MyApplication.mUserInfo.getUserid() + "");
            params.setPhone(phone);
            params.setRname(ed_name.getText().toString());
            params.setAddressdetail(tv_mainplace.getText().toString()+numberplace.getText().toString());
            // Joining two toString results never yields null, so this only tests for an empty
            // string; with the door number already required by the click handler it passes.
            if (params.getAddressdetail() != null && !params.getAddressdetail().equals("")) {
                // Main place falls back to the picker's name when tv_mainplace is empty; the "" +
                // prefix turns a null detailsName into the text "null".
                params.setAddresssubstring("" + (TextUtils.isEmpty(tv_mainplace.getText().toString()) ? detailsName : tv_mainplace.getText().toString()));
                // These come straight from the last accepted picker result with no fallback, so
                // any not set by onActivityResult are sent as null.
                params.setProvience(provience);
                params.setArea(area);
                params.setAddressname(detailsName);
                params.setCity(mCity);
                params.setLatitude(lat);
                params.setLongitude(longs);
                params.setSex(chosenSex);
                params.setIsdefault(isDefault);
                params.initAccesskey();
                dialog.show();
                mProAdd.GetAddAddress(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
                    @Override
                    public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                        dialog.dismiss();
                        final BaseResult body = response.body();
                        ResultHandler.Handle(getApplicationContext(), body, new ResultHandler.OnHandleListener<BaseResult>() {
                            @Override
                            public void onSuccess(BaseResult result) {
                                if (result != null) {
                                    Address address1=new Address();
                                    address1.setCity(mCity);
                                    address1.setAddressname(detailsName);
                                    myAds.add(new String[]{tv_place.getText().toString(),lat,longs,mCity});
                                    // Writes the whole static list to adt.txt in app-private
                                    // storage, replacing its contents; the toast sits inside the
                                    // try, so a write failure skips the toast but still posts the
                                    // event and finishes.
                                    try {
                                        //1.创建文件输出流
                                        FileOutputStream adt = openFileOutput("adt.txt", Context.MODE_PRIVATE);
                                        //2.创建对象输出流
                                        ObjectOutputStream oos = new ObjectOutputStream(adt);
                                        oos.writeObject(myAds);
                                        oos.close();
                                        MyToast.makeText(mBaseActivity, "  新建成功  ", Toast.LENGTH_SHORT).show();
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    EventBus.getDefault().post(new XMessageEvent(1));
                                    finish();
                                }
                            }
                            @Override
                            public void onError(String resultCode, String msg) {

                            }

                            @Override
                            public void onNetError() {

                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<BaseResult> call, Throwable t) {
                        dialog.dismiss();
                    }
                });
            } else {
                MyToast.showToast(getApplicationContext(), "请完善地址信息");
            }
        }else {
            MyToast.showToast(getApplicationContext(), "请完善地址信息");
        }

    }

    /**
     * Form-encoded POST to user/addAddress; each entry of the map from getPostMap becomes a form
     * field.
     */
    private interface AddAddress {
        @FormUrlEncoded
        @POST("user/addAddress")
        Call<BaseResult> GetAddAddress(@FieldMap Map<String, Object> map);
    }

    /**
     * Same shape and method name as AddAddress, but posts to user/editAddress.
     */
    private interface EditAddress {
        @FormUrlEncoded
        @POST("user/editAddress")
        Call<BaseResult> GetAddAddress(@FieldMap Map<String, Object> map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is used only when the lat, lot, name, city, provience and area extras are all
        // non-empty; otherwise the previous selection stays unchanged.
        if (requestCode == 1003 && resultCode == RESULT_OK) {
            if (TextUtils.isEmpty(data.getStringExtra("lat")) || TextUtils.isEmpty(data.getStringExtra("lot"))
                    || TextUtils.isEmpty(data.getStringExtra("name")) || TextUtils.isEmpty(data.getStringExtra("city"))
                    || TextUtils.isEmpty(data.getStringExtra("provience")) || TextUtils.isEmpty(data.getStringExtra("area"))) {

            } else {
                lat = data.getStringExtra("lat");
                longs = data.getStringExtra("lot");
                detailsName = data.getStringExtra("name");
                mCity = data.getStringExtra("city");
                provience = data.getStringExtra("provience");
                area = data.getStringExtra("area");
                // mainplace is not part of that check, so it may be null, which leaves
                // tv_mainplace empty.
                mainplace = data.getStringExtra("mainplace");
                if (detailsName != null && !detailsName.equals("")) {
                    tv_place.setText(detailsName);
                    tv_place.setTextColor(Color.parseColor("#000000"));
                }
                if (null != tv_mainplace) {
                    tv_mainplace.setText(mainplace);
                }
            }
        }
    }

    /**
     * 某些情况下需要显示正在退出
     */
    private boolean isShowExitDialog() {
        // 判断输入框是否为空，或是否已选择地址
        if (!CommonUtils.isEmpty(ed_name.getText().toString()) || !CommonUtils.isEmpty(ed_phone.getText().toString()) || !CommonUtils.isEmpty(numberplace.getText().toString()) || (!tv_place.getText().toString().equals("点击选择") && !tv_place.getText().toString().equals(nochoose))
        ) {
            // True when name, phone or door number has text, or tv_place shows neither
            // placeholder; in edit mode the pre-filled fields make this true.
            return true;
        } else {
            return false;
        }
    }
}
