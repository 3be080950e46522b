/*
 * Lets a user pick a community, building, unit and door number from fixed lists, then checks that
 * all four are filled on submit. findViews inflates the layout, binds the views through initView
 * and fills the four option lists. addListeners wires each row to onShowWheelView with a type code
 * from 1 to 4. That code picks both the list the single-column picker shows and the TextView that
 * gets the chosen item. Each onResume also starts seven independent asynchronous Retrofit
 * requests, and each one builds its own NetService and hands the response body to ResultHandler.
 */
package com.fenrotix.uncleserver.aibetween;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrotix.uncleserver.Network.NetService;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.pickerview.OptionsPickerView;
import com.fenrotix.uncleserver.params.GetNotifi;
import com.fenrotix.uncleserver.params.GetRepairType;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Dialog.CustomDialog;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class HouseBindActivity extends BaseActivity {

    private FrameLayout back;
    private TextView tv_title;
    private TextView tv_town;
    private TextView et_town;
    private TextView tv_building;
    private TextView et_building;
    private TextView tv_unit;
    private TextView et_unit;
    private TextView tv_door_id;
    private TextView et_door_id;
    private TextView tv_submit;
    private ImageView iv_back;
    private RelativeLayout rl_building;
    private RelativeLayout rl_town;
    private RelativeLayout rl_unit;
    private RelativeLayout rl_doorid;

    /**
     * Backing lists for the four pickers, filled by the init methods in findViews. Nothing clears
     * them, so running the init methods again would append every entry a second time.
     */
    private List<String> townList = new ArrayList<>();
    private List<String> buildingids = new ArrayList<>();
    private List<String> unitIds = new ArrayList<>();
    private List<String> doorIds = new ArrayList<>();

    /**
     * The order of the adds is the order shown in the picker, so picker index 0 is the first name
     * added here.
     */
    private void initTownList() {
        townList.add("平安小区");
        townList.add("魅力小区");
        townList.add("哇哈哈小区");
        townList.add("最美小区");
        townList.add("建安小区");
    }

    private void initBuildings() {
        buildingids.add("1单元2幢");
        buildingids.add("1单元3幢");
        buildingids.add("1单元4幢");
        buildingids.add("1单元5幢");
        buildingids.add("1单元6幢");
        buildingids.add("1单元7幢");
    }


    private void initUnits() {
        unitIds.add("2单元");
        unitIds.add("3单元");
        unitIds.add("4单元");
        unitIds.add("5单元");
    }

    private void initDoorIds() {
        doorIds.add("33号");
        doorIds.add("34号");
        doorIds.add("35号");
        doorIds.add("36号");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);

        // The layout must be set before initView, because findViewById only finds views in the
        // inflated content. The lists only need to be filled before a row is first tapped, so
        // their order here does not matter.
        setContentView(R.layout.activity_house_build);

        initView();
        initTownList();
        initBuildings();
        initDoorIds();
        initUnits();
    }


    /**
     * Type 1 is the community, 2 the building, 3 the unit and 4 the door number. Any other value
     * leaves the title empty and the list empty, and a blank picker is still shown. For example,
     * type 3 copies the four unitIds entries, and choosing the third row writes unitIds.get(2)
     * into et_unit.
     */
    private void onShowWheelView(int type) {
        String title = "";
        // A fresh list on each call, so the picker gets its own copy rather than a field list. The
        // list and type are never reassigned, which lets the anonymous listener below capture
        // them.
        List<String> options1Items = new ArrayList<>();


        if (type == 1) {
            title = "请选择您的小区";
            options1Items.addAll(townList);

        } else if (type == 2) {
            title = "请选择您的楼栋号";
            options1Items.addAll(buildingids);

        } else if (type == 3) {
            title = "请选择您的单元号";
            options1Items.addAll(unitIds);
        } else if (type == 4) {
            title = "请选择您的门牌号";
            options1Items.addAll(doorIds);

        }


        // Builds the picker with white title, confirm and cancel text on a red title bar. The
        // listener runs when the user confirms a choice.
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the row index in the same list passed to setPicker, so it stays in
                // range. option2 and options3 are ignored because only one column is set.
                String selectedItem = options1Items.get(options1);
                if (type == 1) {
                    et_town.setText(selectedItem);
                } else if (type == 2) {
                    et_building.setText(selectedItem);
                } else if (type == 3) {
                    et_unit.setText(selectedItem);
                } else if (type == 4) {
                    et_door_id.setText(selectedItem);
                }
            }
        })
                .setTitleText(title)
                .setTitleColor(Color.WHITE)
                .setSubmitColor(Color.WHITE)
                .setCancelColor(Color.WHITE)
                .setTitleBgColor(Color.parseColor("#F03D38"))
                .build();

        // Passing a single list gives a one-column picker. Showing it is what makes the listener
        // above reachable.
        pvOptions.setPicker(options1Items);
        pvOptions.show();
    }


    /**
     * Binds every view that the listeners and submit use. The door-number row field is bound to
     * R.id.rl_door.
     */
    private void initView() {
        back = (FrameLayout) findViewById(R.id.back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_town = (TextView) findViewById(R.id.tv_town);
        et_town = (TextView) findViewById(R.id.et_town);
        tv_building = (TextView) findViewById(R.id.tv_building);
        et_building = (TextView) findViewById(R.id.et_building);
        tv_unit = (TextView) findViewById(R.id.tv_unit);
        et_unit = (TextView) findViewById(R.id.et_unit);
        tv_door_id = (TextView) findViewById(R.id.tv_door_id);
        et_door_id = (TextView) findViewById(R.id.et_door_id);
        tv_submit = (TextView) findViewById(R.id.tv_submit);

        rl_building = (RelativeLayout) findViewById(R.id.rl_building);
        rl_town = (RelativeLayout) findViewById(R.id.rl_town);
        rl_unit = (RelativeLayout) findViewById(R.id.rl_unit);
        rl_doorid = (RelativeLayout) findViewById(R.id.rl_door);
        tv_title.setText("房屋绑定");

    }

    /**
     * Every listener here is set on a field that initView assigns. This method therefore needs
     * findViews to have run first, or the setOnClickListener calls fail on null.
     */
    @Override
    protected void addListeners() {
        super.addListeners();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back asks for confirmation instead of closing right away. Only the OK tap is
                // handled, and it finishes the activity, dropping whatever was picked.
                CustomDialog dialog = new CustomDialog(HouseBindActivity.this, "温馨提醒");
                String content = getResources().getString(R.string.give_up_edit);
                dialog.show();
                dialog.setContent(content);
                dialog.setOkText("是");
                dialog.setCancleText("否");
                dialog.setOkTapListener(new CustomDialog.OkTapListener() {
                    @Override
                    public void tabOk(String content, String otherWord) {
                        finish();
                    }
                });
            }
        });

        // Each row passes its type code, which must match the branches in onShowWheelView and its
        // listener.
        rl_town.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShowWheelView(1);
            }
        });

        rl_building.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShowWheelView(2);
            }
        });

        rl_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShowWheelView(3);
            }
        });

        rl_doorid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShowWheelView(4);
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }


    /**
     * The fields are checked in the order community, building, unit, door. The first blank one
     * shows a short toast and returns, so one tap shows at most one toast. Trimming first means a
     * value of only spaces counts as empty.
     */
    private void submit() {
        // validate
        String town = et_town.getText().toString().trim();
        if (TextUtils.isEmpty(town)) {
            Toast.makeText(this, "town不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        String building = et_building.getText().toString().trim();
        if (TextUtils.isEmpty(building)) {
            Toast.makeText(this, "building不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        String unit = et_unit.getText().toString().trim();
        if (TextUtils.isEmpty(unit)) {
            Toast.makeText(this, "unit不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        String id = et_door_id.getText().toString().trim();
        if (TextUtils.isEmpty(id)) {
            Toast.makeText(this, "id不能为空", Toast.LENGTH_SHORT).show();
            return;
        }




    }



    /**
     * Base URL given to buildRetrofit by getTest only. The other six requests pass a fixed host
     * literal instead.
     */
    String testUrl = "https://api.apiopen.top/";

    String pin = "singlePoetry";

    /**
     * Runs on the first show and again each time the activity returns to the foreground, so all
     * seven requests repeat each time. Each call is enqueued on its own, so responses can arrive
     * in any order.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getNotification(this);
        getHotShow(this);
        getRepair(this);
        getTest(this);
        getRepairType(this);
        getUserPrivince(this);
        getUserList(this);
    }

    /**
     * Builds a new Retrofit service for this call and turns an empty GetNotifi into the post map
     * with CommonUtils.getPostMap. It then enqueues the call, so this method returns before any
     * response arrives.
     */
    public void getNotification(Context context) {
        NetService netService = CommonUtils.buildRetrofit("http://203.0.113.10:9080/", context).create(NetService.class);

        GetNotifi param = new GetNotifi();
        retrofit2.Call<BaseResult> call = netService.getNotifi(CommonUtils.getPostMap(param));
        // For a non-2xx response, Retrofit gives response.body() as null, and that value is passed
        // to ResultHandler.Handle unchanged. onFailure covers transport errors such as no
        // connection and does nothing here.
        call.enqueue(new retrofit2.Callback<BaseResult>() {
            @Override
            public void onResponse(retrofit2.Call<BaseResult> call, retrofit2.Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        CommonUtils.isEmpty(result.getResult());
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
            public void onFailure(retrofit2.Call<BaseResult> call, Throwable t) {

            }
        });
    }

    /**
     * Same flow as getNotification, with the same empty GetNotifi parameter but the getHotShow
     * endpoint.
     */
    public void getHotShow(Context context) {
        NetService netService = CommonUtils.buildRetrofit("http://203.0.113.10:9080/", context).create(NetService.class);

        GetNotifi param = new GetNotifi();
        retrofit2.Call<BaseResult> call = netService.getHotShow(CommonUtils.getPostMap(param));
        call.enqueue(new retrofit2.Callback<BaseResult>() {
            @Override
            public void onResponse(retrofit2.Call<BaseResult> call, retrofit2.Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        CommonUtils.isEmpty(result.getResult());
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
            public void onFailure(retrofit2.Call<BaseResult> call, Throwable t) {

            }
        });
    }


    /**
     * Sets inquireType to "1" on the parameter object before it is converted into the post map for
     * the getRepair endpoint.
     */
    public void getRepair(Context context) {
        NetService netService = CommonUtils.buildRetrofit("http://203.0.113.10:9080/", context).create(NetService.class);

        GetNotifi param = new GetNotifi();
        param.setInquireType("1");
        retrofit2.Call<BaseResult> call = netService.getRepair(CommonUtils.getPostMap(param));
        call.enqueue(new retrofit2.Callback<BaseResult>() {
            @Override
            public void onResponse(retrofit2.Call<BaseResult> call, retrofit2.Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        CommonUtils.isEmpty(result.getResult());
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
            public void onFailure(retrofit2.Call<BaseResult> call, Throwable t) {

            }
        });
    }

    /**
     * Uses a GetRepairType parameter with type set to "1", in place of GetNotifi, for the
     * getRepairType endpoint.
     */
    public void getRepairType(Context context) {
        NetService netService = CommonUtils.buildRetrofit("http://203.0.113.10:9080/", context).create(NetService.class);

        GetRepairType param = new GetRepairType();
        param.setType("1");
        retrofit2.Call<BaseResult> call = netService.getRepairType(CommonUtils.getPostMap(param));
        call.enqueue(new retrofit2.Callback<BaseResult>() {
            @Override
            public void onResponse(retrofit2.Call<BaseResult> call, retrofit2.Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        CommonUtils.isEmpty(result.getResult());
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
            public void onFailure(retrofit2.Call<BaseResult> call, Throwable t) {

            }
        });
    }

    /**
     * Same inquireType "1" parameter as getRepair, sent to the getUserProvince endpoint.
     */
    public void getUserPrivince(Context context) {
        NetService netService = CommonUtils.buildRetrofit("http://203.0.113.10:9080/", context).create(NetService.class);

        GetNotifi param = new GetNotifi();
        param.setInquireType("1");
        retrofit2.Call<BaseResult> call = netService.getUserProvince(CommonUtils.getPostMap(param));
        call.enqueue(new retrofit2.Callback<BaseResult>() {
            @Override
            public void onResponse(retrofit2.Call<BaseResult> call, retrofit2.Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        CommonUtils.isEmpty(result.getResult());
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
            public void onFailure(retrofit2.Call<BaseResult> call, Throwable t) {

            }
        });
    }

    /**
     * Same inquireType "1" parameter as getRepair, sent to the getUserList endpoint.
     */
    public void getUserList(Context context) {
        NetService netService = CommonUtils.buildRetrofit("http://203.0.113.10:9080/", context).create(NetService.class);

        GetNotifi param = new GetNotifi();
        param.setInquireType("1");
        retrofit2.Call<BaseResult> call = netService.getUserList(CommonUtils.getPostMap(param));
        call.enqueue(new retrofit2.Callback<BaseResult>() {
            @Override
            public void onResponse(retrofit2.Call<BaseResult> call, retrofit2.Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        CommonUtils.isEmpty(result.getResult());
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
            public void onFailure(retrofit2.Call<BaseResult> call, Throwable t) {

            }
        });
    }



    /**
     * Unlike the other six requests, this builds its service on testUrl. It sends an empty
     * GetNotifi to the getTest endpoint.
     */
    public void getTest(Context context) {
        NetService netService = CommonUtils.buildRetrofit(testUrl, context).create(NetService.class);

        GetNotifi param = new GetNotifi();
        retrofit2.Call<BaseResult> call = netService.getTest(CommonUtils.getPostMap(param));
        call.enqueue(new retrofit2.Callback<BaseResult>() {
            @Override
            public void onResponse(retrofit2.Call<BaseResult> call, retrofit2.Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        CommonUtils.isEmpty(result.getResult());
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
            public void onFailure(retrofit2.Call<BaseResult> call, Throwable t) {

            }
        });
    }


}
