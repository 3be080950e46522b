/*
 * Shows the signed-in user's own invitation code as text and as a QR image, lets the user type or
 * scan another person's code and submit it, and opens a share dialog for spreading the invitation.
 * The BaseActivity hooks split the setup: getIntentData reads the extras, findViews inflates the
 * layout and looks up views, initViews fills those views from MyApplication.mUserInfo and prepares
 * the share content, and addListeners wires the clicks. initViews needs the views from findViews,
 * so findViews must run before it. Submitting a code calls bindAccount, and only its success path
 * chains into inviteAward, whose result is shown as a coupon list dialog.
 */
package com.fenrotix.uncleserver.view.Mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.Utils.OnShareItemClickListener;
import com.fenrotix.uncleserver.Utils.ShareModel;
import com.fenrotix.uncleserver.data.model.ShareContent;
import com.fenrotix.uncleserver.params.BindPhoneParams;
import com.fenrotix.uncleserver.params.InviteParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.NewUserCouponListResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.ActivityScanner;
import com.fenrotix.uncleserver.view.Dialog.NewInviteCouponListDialog;
import com.fenrotix.uncleserver.view.Dialog.ShareDialog;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.fenrotix.uncleserver.view.base.MainActivity;
import com.fenrotix.uncleserver.view.home.WebActivity;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class InviteActivity extends BaseActivity implements OnShareItemClickListener {
    private TextView commit,invite_tv,tv_share,tv_rule,tv_share_poster;
    private EditText invite_et;
    /**
     * code pre-fills the input field when present, and back_type decides whether the back button
     * opens MainActivity before closing.
     */
    private String code,back_type;
    private FrameLayout back,scanner_fl;
    private LinearLayout invite_ll;
    private ImageView mcode_iv;
    private Bitmap mBitmap;
    /**
     * When this is "1", the code entry row is hidden and scanned codes are only shown in a toast
     * rather than placed in the input.
     */
    private String invitationed_state;
    private String invitation_code;
    private TextView reward_detail;
    /**
     * Tags the scanner launch so onActivityResult can match its result; any other request code is
     * ignored there.
     */
    private static int REQUEST_CODE = 500;

    private ShareDialog shareDialog;
    private ShareModel shareModel;
    private ShareContent shareContent;

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // Either extra is null when the launching intent did not set it; code is checked with
        // CommonUtils.isEmpty and back_type with TextUtils.isEmpty before use.
        code = getIntent().getStringExtra("code");
        back_type = getIntent().getStringExtra("back_type");
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_invite);
        back = findViewById(R.id.back);
        commit = findViewById(R.id.commit_tv);
        invite_tv = findViewById(R.id.invite_tv);
        invite_et = findViewById(R.id.invite_et);
        tv_share = findViewById(R.id.tv_share);
        mcode_iv = findViewById(R.id.iv_code);
        scanner_fl = findViewById(R.id.commit_fl);
        invite_ll = findViewById(R.id.invite_ll);
        reward_detail = findViewById(R.id.reward_detail);
        tv_share_poster = findViewById(R.id.tv_share_poster);
        tv_rule = findViewById(R.id.tv_rule);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Reads from the shared user object, so the user must already be loaded into
        // MyApplication.mUserInfo when this screen opens.
        invitation_code = MyApplication.mUserInfo.getInvitation_code();
        invitationed_state = MyApplication.mUserInfo.getInvitationed_state();
        if(!CommonUtils.isEmpty(invitation_code)){
            invite_tv.setText(invitation_code);
            // The QR payload is a fixed prefix with the user's code appended, rendered at 350 by
            // 350 pixels; with no code, the image view and code label are left as the layout
            // defines them.
            mBitmap = CodeUtils.createImage("http://weixin.qq.com/r/gDgSCg7EAVN_rUpp922S?QRcode=" + invitation_code, 350, 350, null);
            mcode_iv.setImageBitmap(mBitmap);
        }
        // Hiding the entry row keeps an already-invited user from binding a second code from this
        // screen.
        if (invitationed_state.equals("1")) {
            invite_ll.setVisibility(View.GONE);
        }
        if (!CommonUtils.isEmpty(code)){
            invite_et.setText(code);
        }
        // Passing this activity as the listener routes the dialog's buttons to onFriendClick,
        // onCircleClick, onQqClick, onQqRoomClick and onSinaClick.
        shareDialog = new ShareDialog(this,R.style.dim_dialog,this);
        shareContent = new ShareContent();
        shareModel = new ShareModel(mBaseActivity,shareContent);
        // The description is built even when invitation_code is empty or null, so it then carries
        // no usable code.
        shareContent.setDescription("邀请码："+invitation_code);
        shareContent.setImg_url("http://image.app.example/2020.png");
        shareContent.setTitle("邀请你下载");
        shareContent.setLink("https://www.app.example/qr");
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        tv_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(InviteActivity.this,WebActivity.class).putExtra("contentid","http://www.app.example/other?view=inviterule"));
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact value "1" opens MainActivity first; a null, empty or other
                // back_type just finishes this screen.
                if (!TextUtils.isEmpty(back_type) && back_type.equals("1")) {
                    startActivity(new Intent(InviteActivity.this,MainActivity.class));
                    finish();
                } else {
                    finish();
                }
            }
        });
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected; text made of spaces still goes to bindAccount.
                if (invite_et.getText().length() == 0) {
                   MyToast.showToast(mBaseActivity,"请输入您的邀请码");
                } else {
                    bindAccount();
                }
            }
        });
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               shareDialog.show();
            }
        });
        scanner_fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(InviteActivity.this,ActivityScanner.class);
                // The scanner's answer comes back through onActivityResult under REQUEST_CODE.
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
        reward_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(InviteActivity.this,CanUseBalanceActivity.class));
            }
        });
        tv_share_poster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the poster screen the user's own code and a type of "0".
                startActivity(new Intent(InviteActivity.this, PosterActivity.class)
                        .putExtra("invitation_code", invitation_code).putExtra("type","0"));
            }
        });
    }
    /**
     * Each share callback hands the work to shareModel and then calls CommonUtils.shareAPP;
     * onQqRoomClick records no visit count, and onSinaClick only calls shareAPP.
     */
    @Override
    public void onFriendClick() {
        // onCircleClick passes 2 to the same method, and the QQ pair uses 1 and 2 in the same way.
        shareModel.shareWeiXin(1);
        CommonUtils.SaveVisitCount(this, "inviteshareFriend");
        CommonUtils.shareAPP(this);
    }
    @Override
    public void onCircleClick() {
        shareModel.shareWeiXin(2);
        CommonUtils.SaveVisitCount(this,"inviteshareWX");
        CommonUtils.shareAPP(this);
    }
    @Override
    public void onQqClick() {
        shareModel.shareToQQ(1);
        CommonUtils.SaveVisitCount(this,"inviteshareQQ");
        CommonUtils.shareAPP(this);
    }
    @Override
    public void onQqRoomClick() {
        shareModel.shareToQQ(2);
        CommonUtils.shareAPP(this);
    }
    @Override
    public void onSinaClick() {
        CommonUtils.shareAPP(this);
    }

    /**
     * Retrofit builds this interface; the POST path is resolved against the base URL given to
     * buildRetrofit, and each map entry is sent as a form-encoded field.
     */
    private interface BindAccountInfo {
        @FormUrlEncoded
        @POST("user/invite")
        Call<BaseResult> bindAccountInfo(@FieldMap Map<String, Object> params);
    }
    private void bindAccount() {
        BindAccountInfo info = CommonUtils.buildRetrofit("https://www.app.example/api/", mBaseActivity).create(BindAccountInfo.class);
        InviteParams params = new InviteParams();
        // Appending an empty string turns the Editable into a String holding the field's current
        // text.
        params.setIntive_code(invite_et.getText() + "");
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        // Called after userid and the code are set and before getPostMap turns the params object
        // into the form map.
        params.initAccesskey();
        Call<BaseResult> call = info.bindAccountInfo(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // Retrofit gives a null body for non-2xx responses, and it is passed to
                // ResultHandler unchanged.
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult data) {
                        MyToast.makeText(mBaseActivity, "提交成功", Toast.LENGTH_SHORT).show();
                        // The award request is sent only after the bind succeeds; server errors
                        // and network errors from the bind show nothing here.
                        inviteAward();
                    }
                    @Override
                    public void onError(String code, String errorMsg) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
            }
            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // Runs only when the request could not complete at the transport level, not when
                // the server returns an error code.
                MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private interface InviteAward {
        @FormUrlEncoded
        @POST("home/inviteAward")
        Call<BaseResult> inviteAward(@FieldMap Map<String, Object> params);
    }
    private void inviteAward() {
        InviteAward info = CommonUtils.buildRetrofit("https://www.app.example/api/", InviteActivity.this).create(InviteAward.class);
        // BindPhoneParams is used here only to carry the userid and access key.
        BindPhoneParams params = new BindPhoneParams();
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        params.initAccesskey();
        Call<BaseResult> call = info.inviteAward(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult data) {
                        // The success payload's result string is parsed by Gson into the coupon
                        // list that the dialog shows.
                        NewUserCouponListResult result = new Gson().fromJson(data.getResult(), NewUserCouponListResult.class);
                        NewInviteCouponListDialog dialog = new NewInviteCouponListDialog(mBaseActivity, result);
                        dialog.show();
                    }
                    @Override
                    public void onError(String code, String errorMsg) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
            }
            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            // A cancelled scan, a missing intent or missing extras all leave the screen unchanged.
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    return;
                }
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // result_type 1: scan succeeded, 2: scan failed
                if (bundle.getInt("result_type") == CodeUtils.RESULT_SUCCESS) {
                    String result = bundle.getString("result_string");
                    // An already-invited user only sees the decoded text; otherwise it fills the
                    // input field, and the user must still tap commit to submit it.
                    if (invitationed_state.equals("1")) {
                        Toast.makeText(this, "解析结果:" + result, Toast.LENGTH_LONG).show();
                    } else {
                        invite_et.setText(result);
                    }
                } else if (bundle.getInt("result_type") == CodeUtils.RESULT_FAILED) {
                    Toast.makeText(this, "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
