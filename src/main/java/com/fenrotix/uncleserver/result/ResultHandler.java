/*
 * Routes a parsed server result to a listener by its code. "1" goes to onSuccess. "105" and "107"
 * clear the stored user, close every activity and open the login screen. Other codes may show a
 * toast, then reach onError unless the code is "19". A null result counts as a network failure.
 * Handle and HandleNoToast call the four-argument Handle and print, rather than rethrow, any
 * exception. SimpleOnHandleListener gives empty callbacks to override.
 */
package com.fenrotix.uncleserver.result;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.view.Login.LoginActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;

public class ResultHandler {
    /**
     * Toasts are on; an exception from anywhere inside, including the listener's own callbacks, is
     * printed and swallowed.
     */
    public static <T extends BaseResult> void Handle(Context context, T result, OnHandleListener<T> onHandleListener) {
        try {
            Handle(context, result, true, onHandleListener);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same flow as Handle with toasts off, so neither the server message nor the network-failure
     * text is shown.
     */
    public static <T extends BaseResult> void HandleNoToast(Context context, T result, OnHandleListener<T> onHandleListener) {
        try {
            Handle(context, result, false, onHandleListener);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * getCode() is dereferenced at once, so a non-null result with a null code throws
     * NullPointerException; only the two wrappers above catch it.
     */
    public static <T extends BaseResult> void Handle(Context context, T result, boolean haveToastAlert, OnHandleListener<T> onHandleListener) {
        if (result != null) {
            if (result.getCode().equals("1")) {    // 请求成功
                if (onHandleListener != null)
                    onHandleListener.onSuccess(result);
            }else{
                // 登录失效：清除用户信息并跳转登录页
                if(result.getCode().equals("105")||result.getCode().equals("107")){
                    // Session data is cleared and all activities are removed before login starts,
                    // so no open screen still shows the old user.
                    MyApplication.mUserInfo.delUserInfo();
                    MyApplication.getInstance().setExitLoginTag();
                    MyApplication.getInstance().removeAllActivity();

                    Intent newIntent = new Intent(MyApplication.getInstance(), LoginActivity.class);
                    // The activity is started from the application context, not an Activity, and
                    // Android requires FLAG_ACTIVITY_NEW_TASK in that case.
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApplication.getInstance().startActivity(newIntent);
                }

                // Toast弹出
                if (haveToastAlert && !TextUtils.isEmpty(result.getMessage())) {
                    // The message is padded with spaces on both sides and shown even after the
                    // logout path above.
                    Toast.makeText(context, "   " + result.getMessage() + "   ", Toast.LENGTH_SHORT).show();
                }

                // Both this branch and the next call onError, so "2" behaves like any other code;
                // for example "105" logs out, toasts, then still calls onError("105", message),
                // while "19" only logs out or toasts.
                if (result.getCode().equals("2")) {
                    if (onHandleListener != null)
                        onHandleListener.onError(result.getCode(), result.getMessage());
                } else if (!result.getCode().equals("19")) {  // 如果该筛选值为19表示不需要进行后续事件
                    if (onHandleListener != null)
                        onHandleListener.onError(result.getCode(), result.getMessage());
                }
            }
        } else {
            // With a listener present, onNetError is called and no toast appears even when
            // haveToastAlert is true; the toast shows only when the listener is null.
            if (onHandleListener != null)
                onHandleListener.onNetError();
            else if (haveToastAlert) {
                Toast.makeText(context, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Casts context to BaseActivity, so a non-activity context throws ClassCastException; it
     * finishes only the calling activity after starting login.
     */
    private static void goToLogin(Context context) {
        BaseActivity activity = (BaseActivity) context;
        MyApplication.mUserInfo.delUserInfo();
        MyApplication.getInstance().setExitLoginTag();
        Intent intent=new Intent(context, LoginActivity.class);
        context.startActivity(intent);
        activity.finish();
    }

    /**
     * Empty callbacks, so a caller overrides just the cases it handles.
     */
    public static class SimpleOnHandleListener<T> implements OnHandleListener<T> {

        @Override
        public void onSuccess(T result) {

        }

        @Override
        public void onError(String code, String message) {

        }

        @Override
        public void onNetError() {

        }
    }

    public interface OnHandleListener<T> {
        void onSuccess(T result);

        void onError(String code, String message);

        void onNetError();
    }
}
