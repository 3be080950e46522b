/*
 * Collects free-text feedback in a full-screen dialog and posts it with the logged-in user's id
 * and access token. The send button checks that the trimmed text is not empty before feedback
 * runs. feedback builds an AdviseParam, calls NetService.feedback asynchronously and, on success,
 * dismisses the dialog, then shows a centred toast. Touches outside the window do not close it;
 * the close button does.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.Network.NetService;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.ToastUtil;
import com.fenrotix.uncleserver.params.AdviseParam;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.ResultHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbacksDialog extends Dialog{

    TextView close_bt;
    EditText editText;
    TextView feedback_bt;
    Context context;

    public FeedbacksDialog(@NonNull Context context) {
        super(context, R.style.dim_dialog);
        this.context = context;
    }

    /**
     * themeResId is not used; both constructors apply dim_dialog.
     */
    public FeedbacksDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.dim_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_feedbacks);
        // Tapping outside no longer cancels the dialog. The close button still dismisses it, and
        // the back key still cancels it as a Dialog does by default.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // Both dimensions match the parent, so the window fills the screen.
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        initView();
    }

    private void initView() {
        editText = (EditText) findViewById(R.id.shuru_tv);
        feedback_bt = (TextView) findViewById(R.id.feedback_bt);
        close_bt = (TextView) findViewById(R.id.close_bt);
        feedback_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The emptiness check uses the trimmed text but the untrimmed text is sent. "  好 "
                // passes and keeps its spaces, while input of only spaces gets the empty-content
                // toast.
                if(!TextUtils.isEmpty(editText.getText().toString().trim())){
                    feedback(editText.getText().toString());
                }else {
                    ToastUtil.show(context, "内容不能为空！");
                }
            }
        });
        close_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }



    /**
     * Only delegates to Dialog.dismiss; the success callback and the close button both come
     * through here.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void feedback(String content){
        // A new Retrofit service is built on every submission, using the dialog's context.
        NetService service = CommonUtils.buildRetrofit("https://www.app-server.example/api/", getContext()).create(NetService.class);
        AdviseParam param = new AdviseParam();
        param.setUserid("" + MyApplication.mUserInfo.getUserid());
        param.setContent(content);
        // The token comes from the same user info as the id. initAccesskey runs only after userid,
        // content and token are all set.
        param.setAccesstoken(MyApplication.mUserInfo.getAccesstoken());
        param.initAccesskey();
        service.feedback(CommonUtils.getPostMap(param)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(getContext(), response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // The dialog is dismissed first; the centred toast is then shown through
                        // the stored context.
                        dismiss();
                        ToastUtil.showCenter(context,"反馈成功！");
                    }

                    // onError and onNetError do nothing, so the dialog stays open with the text
                    // intact.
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
                // Shows a toast only; the dialog stays open so the same text can be sent again.
                ToastUtil.show(context, "反馈失败，请检查网络！");
            }
        });
    }
}
