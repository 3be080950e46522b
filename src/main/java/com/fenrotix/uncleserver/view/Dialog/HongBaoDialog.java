/*
 * Shows a full-width red-packet dialog with an amount and, once the dialog is created, posts a
 * claim for that packet on behalf of the current user. onCreate binds the views, sizes and
 * animates the window, writes count into num_tv and then calls receiveRedPacket. Dialog.onCreate
 * runs on the first show, so the claim goes out then and not at construction. The form fields come
 * from ReceiveRedPacketParams, pass through CommonUtils.getPostMap and go through a Retrofit
 * interface to user/receiveRedPacket. ResultHandler then decides whether the success toast
 * appears.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.Dialog;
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
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class HongBaoDialog extends Dialog {
    /**
     * Shown through float-to-string conversion, so 5.0f appears as "5.0".
     */
    private float count;
    private int packetid;
    /**
     * Used to build the Retrofit service, for ResultHandler and for the toast.
     */
    private final BaseActivity context;
    private TextView num_tv;
    private ImageView del_iv;
    private String HongBaotype;

    public ImageView getDel_iv() {
        return del_iv;
    }

    public void setDel_iv(ImageView del_iv) {
        this.del_iv = del_iv;
    }

    public HongBaoDialog(BaseActivity context, float count, int packetid, String hongbaotype) {
        super(context, R.style.dim_dialog);
        this.count = count;
        this.packetid = packetid;
        this.HongBaotype = hongbaotype;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_push_redpacket);
        del_iv = (ImageView) findViewById(R.id.del_iv);
        num_tv = (TextView) findViewById(R.id.num_tv);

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
        // Appending "" turns the float into text, e.g. 12.5f gives "12.5".
        num_tv.setText(count + "");
        del_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Called last in onCreate, after the views and window are set up.
        receiveRedPacket();

    }

    private void receiveRedPacket() {
        // With a user id of 0, no request is sent and the dialog only shows the amount.
        if (MyApplication.mUserInfo.getUserid() == 0) {
            return;
        }
        ReceiveRedPacket mService = CommonUtils.buildRetrofit("https://www.service-host.example/api/", context).create(ReceiveRedPacket.class);
        ReceiveRedPacketParams receiveRedPacketParams = new ReceiveRedPacketParams();
        // Both ids are sent as strings; packetid 42 becomes "42".
        receiveRedPacketParams.setPacketid(packetid + "");
        receiveRedPacketParams.setUserid(MyApplication.mUserInfo.getUserid() + "");
        receiveRedPacketParams.initAccesskey();
        // getPostMap turns the params object into the field map that the form-encoded POST sends.
        Call<BaseResult> call = mService.receiveRedPacket(CommonUtils.getPostMap(receiveRedPacketParams));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // On a response the dialog stays open and is closed with the delete icon; only a
                // successful claim shows the success toast. A network failure dismisses it with no
                // message.
                ResultHandler.Handle(context,response.body(),new ResultHandler.SimpleOnHandleListener<BaseResult>(){
                    @Override
                    public void onSuccess(BaseResult result) {
                        MyToast.showToast(context, "红包领取成功");
                    }
                });

            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                dismiss();
            }

        });
    }

    /**
     * Retrofit creates the implementation, and each map entry becomes one form field of the POST
     * to user/receiveRedPacket, resolved against the base URL given to buildRetrofit.
     */
    private interface ReceiveRedPacket {
        @FormUrlEncoded
        @POST("user/receiveRedPacket")
        Call<BaseResult> receiveRedPacket(@FieldMap Map<String, Object> params);
    }
}
