/*
 * Completes a QQ login made through the Tencent SDK and turns it into a login on the app's own
 * server. onComplete stores the token and openid on the shared MyApplication.mTencent, then
 * requests the QQ profile. The profile callback passes nickname, avatar and openid to doLogin,
 * which posts them to user/thirdLogin through Retrofit. On success, Gson parses the reply,
 * MyApplication.mUserInfo saves the user, and MainActivity is started.
 */
package com.fenrotix.uncleserver.qqapi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.SystemUtil;
import com.fenrotix.uncleserver.params.ThirdLoginParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.fenrotix.uncleserver.view.base.MainActivity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class BaseUiListener implements IUiListener {
    /**
     * Used to build the Retrofit client, to start MainActivity and, on success, cast to
     * BaseActivity. It must therefore be an activity of that type for the login to finish.
     */
    private Context context;

    public BaseUiListener(Context context) {
        this.context = context;
    }

    @Override
    public void onComplete(Object response) {
        try {
            // If any of the three keys is missing, getString throws JSONException. The outer catch
            // only prints it, so no profile request is made.
            JSONObject jsonObject = (JSONObject) response;
            String access_token = jsonObject.getString("access_token");
            String expires_in = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (access_token != null && expires_in != null && openId != null) {
                // The token and openid must be on mTencent before getQQToken is read below,
                // because the profile request is built from that token.
                MyApplication.mTencent.setAccessToken(access_token, expires_in);
                MyApplication.mTencent.setOpenId(openId);
            }

            // The profile request is asynchronous. Its callback, not this method, carries the
            // login on.
            UserInfo qqInfo = new UserInfo(null, MyApplication.mTencent.getQQToken());
            qqInfo.getUserInfo(new IUiListener() {
                @Override
                public void onComplete(Object response1) {
                    //返回QQ的用户信息
                    JSONObject jsonQQ = (JSONObject) response1;
                    try {
                        // If nickname or figureurl_qq_2 is absent, the JSONException is printed
                        // and doLogin never runs.
                        String nickName = jsonQQ.getString("nickname");
                        String avatarurl=jsonQQ.getString("figureurl_qq_2");
                        doLogin(nickName,avatarurl,openId);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(UiError uiError) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void doLogin(String nickname, String avatarurl, String forOpenId) {
        LoginOther loginOther = CommonUtils.buildRetrofit("https://www.app-backend.example/api/",context).create(LoginOther.class);
        ThirdLoginParams params = new ThirdLoginParams();
        params.setOpenid(forOpenId);
        params.setThirdtype("1");
        params.setAvatarurl(avatarurl);
        params.setNickname(nickname);
        // A coordinate of exactly 0.0 counts as unknown and is left unset. With latitude 31.2 and
        // longitude 0.0, only latitude is sent, as "31.2".
        if (MyApplication.latitude != 0.0) {
            params.setLatitude(String.valueOf(MyApplication.latitude));
        }
        if (MyApplication.longitude != 0.0) {
            params.setLongitude(String.valueOf(MyApplication.longitude));
        }
        String phoneModel = SystemUtil.getSystemModel();
        if (!TextUtils.isEmpty(phoneModel)) {
            params.setPhone_type(phoneModel);
        }
        // Called after every field is set and before getPostMap turns the params into the form
        // map.
        params.initAccesskey();
        Call<BaseResult> call = loginOther.getlogin(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // response.body() is passed as is. For a non-2xx status, or a body Retrofit could
                // not convert, ResultHandler receives null.
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult data) {
                        String result = data.getResult();
                        Gson gson = new Gson();
                        // getResult holds the payload as a JSON string. A default Gson maps it by
                        // field name, so the server's key must be "userinfo".
                        resultBean bean = gson.fromJson(result,resultBean.class);
                        ((BaseActivity)context).myApplication.setExitLoginTag();
                        ((BaseActivity)context).myApplication.setBindPhoneTag();
                        // saveUserInfo receives whatever Gson built for userinfo, which is null if
                        // that key was absent.
                        MyApplication.mUserInfo.saveUserInfo(bean.getUserinfo());
                        context.startActivity(new Intent(context, MainActivity.class));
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
            public void onFailure(Call<BaseResult> call, Throwable t) {
            }
        });
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(UiError uiError) {

    }
    /**
     * Retrofit interface: getlogin posts the map as form-encoded fields to user/thirdLogin,
     * resolved against the base URL given to buildRetrofit.
     */
    private interface LoginOther{
        @POST("user/thirdLogin")
        @FormUrlEncoded
        Call<BaseResult> getlogin(@FieldMap Map<String, Object> parameters);
    }
    /**
     * Gson target for the login result. Its field holds the data model UserInfo, not the Tencent
     * SDK class of the same simple name used above.
     */
    private class resultBean {
        private com.fenrotix.uncleserver.data.model.UserInfo userinfo;

        public com.fenrotix.uncleserver.data.model.UserInfo getUserinfo(){
            return userinfo;
        }

       public void setUserinfo(com.fenrotix.uncleserver.data.model.UserInfo userinfo) {
            this.userinfo = userinfo;
        }
    }
}
