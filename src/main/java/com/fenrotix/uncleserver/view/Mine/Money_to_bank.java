/*
 * Offers withdrawal options and starts the WeChat route. The balance strings arrive as intent
 * extras; choosing WeChat, when it is installed, stores them with a cleared isWxLogin flag in
 * MyApplication static fields and sends a WeChat authorization request, and the screen closes
 * either way. Each onResume enables or disables the WeChat row depending on whether the client is
 * installed.
 */
package com.fenrotix.uncleserver.view.Mine;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.IshaveApp;
import com.fenrotix.uncleserver.Utils.ToastUtil;
import com.fenrotix.uncleserver.Utils.injects.ContentView;
import com.fenrotix.uncleserver.Utils.injects.ViewById;

@ContentView(R.layout.activity_money_to_bank)
public class Money_to_bank extends BaseInjectActivity{
    @ViewById(R.id.back)
    private FrameLayout back;

    @ViewById(R.id.wx_pay)
    private LinearLayout we_pay;
    @ViewById(R.id.zfb_pay)
    private LinearLayout zfb_pay;
    private Intent intent;
    int UIType =0;
    //显示当前设备是否支持对应的提现方式
    @ViewById(R.id.issupport_alipay)
    private TextView  issupport_alipay;
    @ViewById(R.id.issupport_wx)
    private TextView  issupport_wx;

    /**
     * Read from the intent extras "blance" and "cashBalance"; getStringExtra returns null for a
     * missing extra.
     */
    private String blance,cashblance;



    @Override
    protected void getIntentData() {
        super.getIntentData();
        blance= getIntent().getStringExtra("blance");
        cashblance=getIntent().getStringExtra("cashBalance");
    }
    @Override
    protected void addListeners() {
        super.addListeners();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Money_to_bank.this.finish();
            }
        });
        we_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isWeixinAvilible(getApplicationContext())) {

                    // The flag and both balances are left in static fields for whatever code
                    // receives the WeChat authorization response.
                    MyApplication.isWxLogin=false;
                    MyApplication.wx_balance=blance;
                    MyApplication.wx_cashBalance=cashblance;
                    doLoginByWechat();


                } else {
                    ToastUtil.show(mBaseActivity,"您未安装微信");
                }
                // Runs in both branches, so the screen closes after the toast even when WeChat is
                // missing.
                Money_to_bank.this.finish();
            }
        });

    }

    @Override
    protected void initViews() {
        super.initViews();


    }
    private void doLoginByWechat() {
        SendAuth.Req req = new SendAuth.Req();
        // Requests user-info authorization from the WeChat SDK; the state string is returned
        // unchanged with the response.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        MyApplication.wxapi.sendReq(req);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so installing WeChat and coming back enables the row again.
        if (IshaveApp.isWeixinAvilible(this)) {
            we_pay.setEnabled(true);
        } else {
            issupport_wx.setVisibility(View.VISIBLE);
            issupport_wx.setText(" 您的手机没有安装微信客户端 ");
            we_pay.setEnabled(false);
        }
    }
}
