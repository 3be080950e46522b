/*
 * Base for the request parameter objects in this package. On construction it stamps the current
 * local time, builds an app id from a platform constant and the app version, and copies the
 * logged-in user's token when one exists. Subclasses add their own string fields, and
 * initAccesskey then derives an access key from the access time and this object's parameters.
 */
package com.fenrotix.uncleserver.params;

import com.fenrotix.uncleserver.Common.Constants;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.Utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BaseParam {
    private String accesskey;
    private String accesstime;
    /**
     * This initializer runs for each instance before the constructor body, so
     * MyApplication.getInstance() must already return the application object.
     */
    private String appid = Constants.APPID_ANDROID
            + "_" + MyApplication.getInstance().getVersion();
    private String accesstoken;
    private String action;

    public String getAccesstoken() {
        return accesstoken;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public BaseParam() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.accesstime = simpleDateFormat.format(new Date());
        // A null or empty token leaves accesstoken null. MyApplication.mUserInfo itself is
        // dereferenced here, so it must exist before any parameter object is created.
        if(MyApplication.mUserInfo.getAccesstoken() != null && !MyApplication.mUserInfo.getAccesstoken().equals(""))
        {
            this.accesstoken = MyApplication.mUserInfo.getAccesstoken();
        }
    }

    public String getAccesskey() {
        return accesskey;
    }

    public void setAccesskey(String accesskey) {
        this.accesskey = accesskey;
    }

    public String getAccesstime() {
        return accesstime;
    }

    public void setAccesstime(String accesstime) {
        this.accesstime = accesstime;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    /**
     * The key is computed once and stored. Call this only after every field is set, because later
     * setters, including setAccesstime, do not update it.
     */
    public void initAccesskey(){
        List<String> params = CommonUtils.getParams(this.getClass(), this);
        setAccesskey(CommonUtils.getAccessKey(getAccesstime(), params));
    }
}
