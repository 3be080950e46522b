/*
 * Shows one red packet icon per EveryDayRedPacketBean inside the daily red packet dialog, and
 * claims a packet when its icon is tapped. A tap first dismisses the host dialog.
 * receiveEveryDayRedPack then shows a loading dialog and posts the user id from
 * MyApplication.mUserInfo and the packet id as form fields through Retrofit. ResultHandler routes
 * the response to success, network-error or error callbacks; on success the payload is parsed with
 * Gson and an EveryDayResultDialog opens. The loading dialog is dismissed on every outcome, and
 * the context must be a BaseActivity because the success path casts it.
 */
package com.fenrotix.uncleserver.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.data.model.EveryDayRedPacketBean;
import com.fenrotix.uncleserver.params.ReceiveEveryDayPackParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.ReceiveEveryDayRedPacketResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Dialog.EveryDayRedPackDialog;
import com.fenrotix.uncleserver.view.Dialog.EveryDayResultDialog;
import com.fenrotix.uncleserver.view.Dialog.LoadingDialog;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class EveryDayRedPacDialogAdapter extends RecyclerView.Adapter<EveryDayRedPacDialogAdapter.ViewHolder> {

    private Context context;
    private List<EveryDayRedPacketBean> data;
    /**
     * Host dialog that is closed before the claim request starts; it may be null, and the click
     * handler checks for that.
     */
    private EveryDayRedPackDialog everyDayRedPackDialog;

    public EveryDayRedPacDialogAdapter(Context context, List<EveryDayRedPacketBean> data, EveryDayRedPackDialog everyDayRedPackDialog) {
        this.context = context;
        this.data = data;
        this.everyDayRedPackDialog = everyDayRedPackDialog;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.new_item_everyday_redpack, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Every row shows the same packet image, so rows differ only in which packet id their
        // click claims.
        holder.iv_redpack.setImageResource(R.mipmap.icon_hb);
        holder.iv_redpack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //关闭接口请求前的dailog
                if (everyDayRedPackDialog != null) {
                    // The packet list closes before the request is sent, so only the loading
                    // dialog and then the result dialog remain on screen.
                    everyDayRedPackDialog.dismiss();
                }
                //请求接口，领取红包
                receiveEveryDayRedPack(data.get(position).getRedpackid() + "");
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_redpack;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_redpack = itemView.findViewById(R.id.iv_redpackage);
        }
    }

    //HTTP接口,每日红包领取
    private interface ReceiveEveryDayRedPack {
        /**
         * FormUrlEncoded with FieldMap makes Retrofit send each map entry as a form field in the
         * POST body. The path resolves against the base URL given to the builder.
         */
        @FormUrlEncoded
        @POST("home/receiveRedpacketActivity")
        Call<BaseResult> receiveEveryDayRedPack(@FieldMap Map<String, Object> map);
    }

    //请求每日红包领取的接口
    private void receiveEveryDayRedPack(String redpackid) {
        // Declared final so the asynchronous callbacks below can dismiss it.
        final LoadingDialog dialog = new LoadingDialog(context);
        dialog.show();
        // A new Retrofit client is built through CommonUtils.buildRetrofit on every claim.
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.service.example/api/", context);
        ReceiveEveryDayRedPack service = retrofit.create(ReceiveEveryDayRedPack.class);
        ReceiveEveryDayPackParams params = new ReceiveEveryDayPackParams();
        // Reads the static MyApplication.mUserInfo, which must be non-null when a packet is tapped
        // or this line throws.
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        params.setRedpackid(redpackid);
        // Runs after both fields are set and before getPostMap turns the params object into the
        // form map.
        params.initAccesskey();
        Call<BaseResult> call = service.receiveEveryDayRedPack(CommonUtils.getPostMap(params));
        // enqueue runs the request off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, so the dialogs are touched directly.
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // The parsed body goes to ResultHandler, which calls exactly one of the three
                // listener methods below.
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        if (dialog != null)
                            dialog.dismiss();
                        // The payload in result.getResult() is parsed into
                        // ReceiveEveryDayRedPacketResult, and its RedpacketActivityValue feeds the
                        // result dialog.
                        ReceiveEveryDayRedPacketResult receiveEveryDayRedPacketResult =
                                new Gson().fromJson(result.getResult(), ReceiveEveryDayRedPacketResult.class);
                        //领取成功，由数据展示界面

                        ReceiveEveryDayRedPacketResult.RedpacketActivityValueBean redpacketActivityValue
                                = receiveEveryDayRedPacketResult.getRedpacketActivityValue();
                        // The cast needs the adapter's context to be a BaseActivity, otherwise it
                        // throws ClassCastException.
                        EveryDayResultDialog displayDialog =
                                new EveryDayResultDialog((BaseActivity) context, redpacketActivityValue);
                        displayDialog.show();

                    }

                    @Override
                    public void onNetError() {
                        // Network errors only close the loading dialog; nothing is shown from
                        // here.
                        if (dialog != null)
                            dialog.dismiss();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // Server error codes also only close the loading dialog here.
                        if (dialog != null)
                            dialog.dismiss();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // Transport failures show a toast before closing the loading dialog.
                MyToast.makeText(context, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                if (dialog != null)
                    dialog.dismiss();
            }
        });
    }
}
