/*
 * Shows a full-width invite-reward dialog with the number of invited users and a confirm button
 * that claims the given red packets for the current user. Nothing is sent until sure_tv is tapped;
 * the tap disables the button and calls receiveRedPacket. The request posts the packet ids and the
 * user id as form fields to user/receiveRedPacket. Any reply closes the dialog, and ResultHandler
 * decides whether the success toast and the BalanceActivity launch happen first. A network failure
 * shows a failure toast and then closes. The close icon dismisses the dialog without sending
 * anything.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.params.ReceiveRedPacketParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Mine.BalanceActivity;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class InviteHongBaoDialog extends Dialog {
    /**
     * Shown after the fixed label, so 3 gives "邀请用户获得X3".
     */
    private int count;
    /**
     * Used to build the Retrofit service, to show toasts and to start BalanceActivity after a
     * successful claim.
     */
    private final Context context;
    /**
     * Sent unchanged as the packetid field, with no conversion.
     */
    private final String redPackets;
    private TextView num_tv;
    private ImageView del_iv;
    private TextView sure_tv;
    private TextView tv_time;


    /**
     * Returns null until onCreate has looked the view up.
     */
    public ImageView getDel_iv() {
        return del_iv;
    }

    /**
     * onCreate reassigns del_iv from the layout, so a value set before the first show is replaced.
     */
    public void setDel_iv(ImageView del_iv) {
        this.del_iv = del_iv;
    }

    public InviteHongBaoDialog(Context context, int count, String redPackets) {
        super(context, R.style.dim_dialog);
        this.count = count;
        this.context = context;
        this.redPackets = redPackets;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_invitehongbao);
        del_iv = (ImageView) findViewById(R.id.del_iv);
        num_tv = (TextView) findViewById(R.id.num_tv);
        sure_tv = (TextView) findViewById(R.id.sure_tv);
        WindowManager.LayoutParams lp = getWindow().getAttributes();// 获取dialog布局的参数
        Window window = getWindow();
        View view = window.getDecorView();
        view.setPadding(0, 0, 0, 0);// 设置dialog内部控件的padding
        int w = LinearLayout.LayoutParams.MATCH_PARENT;
        int h = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.width = w;// 设置dialog宽度
        lp.height = h;// 设置dialog高度
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.dialog_anim); // 添加动画
        // Must follow the findViewById calls, because initView writes into num_tv.
        initView();
        del_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sure_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is disabled after the first tap, so only one claim is sent; the
                // dialog is dismissed once the reply arrives.
                sure_tv.setEnabled(false);
                receiveRedPacket();
            }
        });
    }


    /**
     * Writes the count into the label once; a later change to count is not shown again.
     */
    private void initView() {
        num_tv.setText("邀请用户获得X" + count);
    }

    private void receiveRedPacket() {
        // No check is made on the user id, so the request is sent with whatever value getUserid
        // returns.
        ReceiveRedPacket mService = CommonUtils.buildRetrofit("https://www.service-host.example/api/", context).create(ReceiveRedPacket.class);
        ReceiveRedPacketParams receiveRedPacketParams = new ReceiveRedPacketParams();
        // Unlike the numeric id, this string is passed as is, so the caller must supply the exact
        // value the server expects.
        receiveRedPacketParams.setPacketid(redPackets);
        receiveRedPacketParams.setUserid(MyApplication.mUserInfo.getUserid() + "");
        receiveRedPacketParams.initAccesskey();
        Call<BaseResult> call = mService.receiveRedPacket(CommonUtils.getPostMap(receiveRedPacketParams));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // Only a successful claim shows the success toast and opens the balance screen.
                ResultHandler.Handle(context,response.body(),new ResultHandler.SimpleOnHandleListener<BaseResult>(){
                    @Override
                    public void onSuccess(BaseResult result) {
                        MyToast.showToast(context, "红包领取成功");
                        context.startActivity(new Intent(context, BalanceActivity.class));
                    }
                });
                // Runs after ResultHandler whatever the outcome, so the disabled button never
                // needs to be re-enabled.
                dismiss();
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // Shown only when the call itself fails, such as a network error, not when the
                // server rejects the claim.
                MyToast.showToast(context, "红包领取失败");
                dismiss();
            }

        });
    }

    /**
     * Same form POST to user/receiveRedPacket; each entry of the field map becomes one form field.
     */
    private interface ReceiveRedPacket {
        @FormUrlEncoded
        @POST("user/receiveRedPacket")
        Call<BaseResult> receiveRedPacket(@FieldMap Map<String, Object> params);
    }
}
