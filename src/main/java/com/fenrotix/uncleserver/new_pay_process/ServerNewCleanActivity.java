/*
 * Runs the cleaning-booking screen through BaseActivity's hooks. Intent extras fill serverid,
 * title and the aunt or company choice. Then views are found, the default address and bookable
 * days are fetched, and the click handlers are set. The booking state is shared by the callbacks
 * and read by next(): address, city, serverTime, auntType/auntids and go_days. An
 * AddressChooseEvent from EventBus replaces the address while the screen is registered. It
 * registers in findViews and unregisters in onDestroy.
 */
package com.fenrotix.uncleserver.new_pay_process;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrotix.uncleserver.Common.Constants;
import com.fenrotix.uncleserver.EventModel.AddressChooseEvent;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.Utils.pickerview.TimePickerView;
import com.fenrotix.uncleserver.data.model.Address;
import com.fenrotix.uncleserver.data.model.AuntDetail;
import com.fenrotix.uncleserver.data.model.CompanyDetail;
import com.fenrotix.uncleserver.data.model.ListAunt;
import com.fenrotix.uncleserver.view.SeverChange.PlacePicker;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * New cleaning booking (ids 29, 30): the user picks the address and the visiting time here, then
 * ChooseAreaDialog the house area and hours, books the order and opens SubmitOrderActivity.
 * An aunt or company passed in ("aunt", "company") books the order for them.
 */
public class ServerNewCleanActivity extends BaseActivity {
    /**
     * serverid is passed to the address, days, picker and dialog calls; title replaces the default
     * heading when it is non-empty.
     */
    private String serverid, title;
    private Address address;
    private String city;
    /**
     * Holds "yyyy-MM-dd HH:mm:00" once a time is picked, and null before that, which next() treats
     * as not chosen.
     */
    private String serverTime;
    /**
     * auntType is "1" for an aunt and "2" for a company. Both stay null when neither extra was
     * given.
     */
    private String auntType, auntids;
    /**
     * The bookable day count as text from the server; while it is null or empty the picker allows
     * 7 days.
     */
    private String go_days;

    private TextView realplace, placetitle, setaddress, date_tv, staff_tv;

    @Override
    protected void getIntentData() {
        super.getIntentData();
        serverid = getIntent().getStringExtra("serverid");
        title = getIntent().getStringExtra("title");
        Serializable aunt = getIntent().getSerializableExtra("aunt");
        // ListAunt and AuntDetail both supply an aunt id; a missing extra or any other type leaves
        // auntType and auntids null.
        if (aunt instanceof ListAunt) {
            auntType = "1";
            auntids = "" + ((ListAunt) aunt).getAuntid();
        } else if (aunt instanceof AuntDetail) {
            auntType = "1";
            auntids = "" + ((AuntDetail) aunt).getAuntid();
        }
        // A company given as well wins, as in the other booking screens.
        CompanyDetail company = (CompanyDetail) getIntent().getSerializableExtra("company");
        if (company != null) {
            auntType = "2";
            auntids = "" + company.getCompanyid();
        }
        // This city is checked against the default address's area and is sent with the days
        // request and the dialog.
        city = TextUtils.isEmpty(Constants.city) ? Constants.DEFAULT_CITY : Constants.city;
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_server_new_clean);
        // EventBus rejects a second registration of the same subscriber, so registration is
        // skipped when it is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        realplace = (TextView) findViewById(R.id.realplace);
        placetitle = (TextView) findViewById(R.id.placetitle);
        setaddress = (TextView) findViewById(R.id.setaddress);
        date_tv = (TextView) findViewById(R.id.date_tv);
        staff_tv = (TextView) findViewById(R.id.staff_tv);
    }

    @Override
    protected void initViews() {
        super.initViews();
        ((TextView) findViewById(R.id.title_tv)).setText(TextUtils.isEmpty(title) ? "日常保洁" : title);
        // With no aunt or company chosen there is no staff line to show.
        if (auntids == null) {
            staff_tv.setVisibility(View.GONE);
        } else {
            staff_tv.setText("2".equals(auntType) ? "已指定服务公司" : "已指定服务人员");
        }
        CommonUtils.getAddress(this, serverid, new CommonUtils.SetDefaultAddressInterface() {
            @Override
            public void setDefaultAddress(Address defaultAddress) {
                // A saved default address is used only in the current city.
                if (defaultAddress != null && city.equals(defaultAddress.getArea())) {
                    // An address from another city is ignored and the placeholder stays visible.
                    setAddress(defaultAddress);
                }
            }
        });
        CommonUtils.GetServerDays(this, serverid, city, new CommonUtils.setServerDaysinterface() {
            @Override
            public void ServerDays(String days) {
                // Until this answer arrives, go_days stays null and chooseTime offers 7 days.
                go_days = days;
            }
        });
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.place_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkGoLogin()) {
                    // The picker gets the current address, which is null until one has been set.
                    new PlacePicker(mBaseActivity, serverid, address).show();
                }
            }
        });
        date_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseTime();
            }
        });
        findViewById(R.id.next_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
    }

    /**
     * Delivery on the main thread lets setAddress change the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void serveChooseCall(AddressChooseEvent event) {
        setAddress(event.getCurrentAddress());
    }

    private void setAddress(Address address) {
        this.address = address;
        // city follows the chosen address, so the dialog gets that address's area rather than the
        // starting city.
        city = address.getArea();
        // The "set address" prompt is hidden and the detail and name lines are shown in its place.
        setaddress.setVisibility(View.GONE);
        realplace.setVisibility(View.VISIBLE);
        placetitle.setVisibility(View.VISIBLE);
        realplace.setText(address.getAddressdetail());
        placetitle.setText(address.getAddressname());
    }

    private void chooseTime() {
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        // For example, go_days "14" lets the picker run from now to 14 days ahead; an empty
        // go_days gives 7.
        end.add(Calendar.DATE, CommonUtils.isEmpty(go_days) ? 7 : Integer.parseInt(go_days));
        new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Seconds are always written as 00. next() relies on this fixed layout when it
                // reads the hour.
                serverTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:00", Locale.CHINA).format(date);
                // Shows "yyyy-MM-dd HH:mm", dropping the ":00" seconds.
                date_tv.setText(serverTime.substring(0, 16));
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN)
                .setDate(start)
                .setRangDate(start, end)
                .isCyclic(false)
                .setServerid(serverid)
                .setSubmitColor(Color.WHITE)
                .setTitleText("上门时间")
                .build()
                .show();
    }

    /**
     * The booking checks of the other service screens, then the area and hours dialog.
     */
    private void next() {
        // The checks run in order: login, address, fast-order support, time. The first one that
        // fails shows a toast and stops the booking.
        if (!checkGoLogin()) {
            return;
        }
        if (address == null) {
            MyToast.makeText(this, "请填写您的服务地址", Toast.LENGTH_LONG).show();
            return;
        }
        // An address with fast_state 1 can only be booked when an aunt or company was named.
        if (address.getFast_state() == 1 && auntids == null) {
            MyToast.makeText(this, "该地址暂不支持快速下单", Toast.LENGTH_SHORT).show();
            return;
        }
        if (serverTime == null) {
            MyToast.makeText(this, "请选择上门时间", Toast.LENGTH_SHORT).show();
            return;
        }
        // Characters 11 to 13 are the hour, so "…  09:30:00" gives 9.
        CommonUtils.goHometip(Integer.parseInt(serverTime.substring(11, 13)), this);
        ChooseAreaDialog chooseAreaDialog = new ChooseAreaDialog(this, city, serverid);
        // The dialog gets everything the checks above have confirmed, plus the aunt or company
        // choice, which may be null.
        chooseAreaDialog.setBookInfo(address, serverTime, auntType, auntids);
        chooseAreaDialog.show();
    }

    @Override
    protected void onDestroy() {
        // This balances the registration made in findViews, so no events reach a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
