/*
 * Shows a bottom sheet that lists an order's sign names, lets the user pick at most one, and
 * confirms the order through order/comfirmSignin. The adapter keeps one flag per row and writes
 * the picked name into the dialog's chooosename field, which the confirm button reads. If nothing
 * was picked, the request goes out without a third name. When the server code is "1", the
 * comfirmListener runs and the dialog closes. Any other code also closes it, with a failure toast.
 * Set the listener through setcomfrimListener before confirming.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.MyLinearLayoutManager;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.params.CancelParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.OrderDetailResult;
import com.fenrotix.uncleserver.result.ResultHandler;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ComfirmPackage extends Dialog {

    public final Context context;
    private RecyclerView comfirm_msg_rv;
    private ComfirmAdapter comfirmAdapter;
    private TextView comfirm_btn;
    /**
     * Shared by the adapter and the confirm button: null until a row is tapped, then the sign name
     * of the row tapped last.
     */
    private String chooosename;
    private String orderid;
    /**
     * Read without a null check on a "1" result, so it must be set before the confirm request
     * completes.
     */
    private comfirmListener listener;

    /**
     * The adapter is built here from thirdnames and sizes its selection array from the list, so
     * the list must be non-null; it keeps the same list reference.
     */
    public ComfirmPackage(Context context, List<OrderDetailResult.OrderInfoBean.Thirdname> thirdnames, String oid) {
        super(context, R.style.dim_dialog);
        this.context = context;
        this.orderid = oid;
        this.comfirmAdapter = new ComfirmAdapter(thirdnames);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comfirmpackage_dialog);
        // Window attributes are changed after setContentView: full width, background dimmed to
        // half, content pinned to the bottom edge.
        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.dimAmount = 0.5f;
        lp.gravity = Gravity.BOTTOM;
        w.setAttributes(lp);
        comfirm_btn = (TextView) findViewById(R.id.comfirm_btn);
        comfirm_msg_rv = (RecyclerView) findViewById(R.id.comfirm_msg_rv);
        MyLinearLayoutManager myLinearLayoutManager = new MyLinearLayoutManager(context);
        myLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        comfirm_msg_rv.setLayoutManager(myLinearLayoutManager);
        comfirm_msg_rv.setAdapter(comfirmAdapter);
        comfirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current selection, which is null when no row was tapped; comfirmSignin
                // checks it with CommonUtils.isEmpty before setting the third name.
                comfirmSignin(orderid, chooosename);
            }
        });
    }

    /**
     * Holds one row's views: the selection icon, the name label and the tappable row container.
     */
    private class comfirmHolder extends RecyclerView.ViewHolder {

        ImageView choose_iv;
        TextView btn_msg_tv;
        LinearLayout choose_ll;

        public comfirmHolder(View itemView) {
            super(itemView);
            choose_iv = (ImageView) itemView.findViewById(R.id.choose_iv);
            btn_msg_tv = (TextView) itemView.findViewById(R.id.btn_msg_tv);
            choose_ll = (LinearLayout) itemView.findViewById(R.id.choose_ll);
        }
    }

    private class ComfirmAdapter extends RecyclerView.Adapter {

        /**
         * One flag per row, indexed like thirdnameList; after any tap exactly one flag is true,
         * before any tap none is.
         */
        private boolean[] isselected;
        private List<OrderDetailResult.OrderInfoBean.Thirdname> thirdnameList;

        public ComfirmAdapter(List<OrderDetailResult.OrderInfoBean.Thirdname> thirdnameList) {
            this.thirdnameList = thirdnameList;
            isselected = new boolean[thirdnameList.size()];
            for (int i = 0; i < thirdnameList.size(); i++) {
                isselected[i] = false;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.comfirm_btn_item, parent, false);
            comfirmHolder comfirmHolder = new comfirmHolder(view);
            comfirmHolder.choose_iv = (ImageView) view.findViewById(R.id.choose_iv);
            comfirmHolder.btn_msg_tv = (TextView) view.findViewById(R.id.btn_msg_tv);
            comfirmHolder.choose_ll = (LinearLayout) view.findViewById(R.id.choose_ll);
            return comfirmHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final comfirmHolder comfirmHolder = (comfirmHolder) holder;
            final OrderDetailResult.OrderInfoBean.Thirdname thirdname = thirdnameList.get(position);
            comfirmHolder.btn_msg_tv.setText(thirdname.getSignname());
            // icon_c marks the chosen row and icon_ccc every other row; the icon is set on every
            // bind because holders are reused.
            if (isselected[position]) {
                comfirmHolder.choose_iv.setImageResource(R.mipmap.icon_c);
            } else {
                comfirmHolder.choose_iv.setImageResource(R.mipmap.icon_ccc);
            }
            // Single choice: clear every flag, mark this row, record its name, then redraw all
            // rows so the previously chosen icon switches back. For example, with rows A, B, C and
            // B picked, tapping C leaves the flags false, false, true and sets chooosename to C's
            // name.
            comfirmHolder.choose_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < thirdnameList.size(); i++) {
                        isselected[i] = false;
                    }
                    isselected[position] = true;
                    chooosename = thirdname.getSignname();
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return thirdnameList.size();
        }
    }


    private void comfirmSignin(String orderid, String signname) {

        // A new Retrofit instance is built for each confirm request.
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.service-api.example/api/", context);
        ComfirmPackage.ComfirmSignin comfirmSignin = retrofit.create(ComfirmPackage.ComfirmSignin.class);
        CancelParams params = new CancelParams();
        params.setUserid(MyApplication.getInstance().mUserInfo.getUserid() + "");
        params.setOrderid(orderid);
        // The third name is added only when a row was chosen; otherwise the params carry just the
        // user and order ids.
        if (!CommonUtils.isEmpty(signname)) {
            params.setThirdname(signname);
        }
        // Called after every field is set and before getPostMap turns the params into the form
        // map.
        params.initAccesskey();
        Call<BaseResult> call = comfirmSignin.comfirmSignin(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // Even inside onSuccess the code is compared with "1". On a match the
                        // listener runs before the dialog closes. Any other code shows a failure
                        // toast and also closes the dialog.
                        if (result.getCode().equals("1")) {
                            MyToast.makeText(context, "确认成功", Toast.LENGTH_SHORT).show();
                            listener.comfirm();
                            dismiss();
                        } else {
                            MyToast.makeText(context, "确认失败", Toast.LENGTH_SHORT).show();
                            dismiss();
                        }
                    }

                    @Override
                    public void onError(String errorcode, String errormsg) {
                        // ResultHandler has already shown the server's message, and onFailure
                        // shows its own. On onNetError the dialog stays open and nothing is shown.
                    }

                    @Override
                    public void onNetError() {
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // Request never reached a response: a toast is shown and the dialog stays open for
                // another try.
                MyToast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Retrofit service: a form-encoded POST to order/comfirmSignin with each map entry sent as a
     * field.
     */
    private interface ComfirmSignin {
        @FormUrlEncoded
        @POST("order/comfirmSignin")
        Call<BaseResult> comfirmSignin(@FieldMap Map<String, Object> map);

    }

    public interface comfirmListener {
        public void comfirm();
    }

    /**
     * Returns this, so a caller can chain it, as in new ComfirmPackage(ctx, names,
     * oid).setcomfrimListener(l).show().
     */
    public ComfirmPackage setcomfrimListener(comfirmListener listener) {
        this.listener = listener;
        return this;
    }
}
