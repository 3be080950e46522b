/*
 * Carries a user id and a pay password that is hashed as soon as it is set.
 */
package com.fenrotix.uncleserver.params;

import com.fenrotix.uncleserver.Utils.CommonUtils;

public class CheckPayPasswordParam extends BaseParam {

    private String userid;
    private String paypassword;

    public String getPaypassword() {
        return paypassword;
    }

    public void setPaypassword(String password) {
        // Stores MD5 applied three times to the argument, so getPaypassword never returns the
        // plain text. Passing an already hashed value hashes it again.
        this.paypassword = CommonUtils.MD5(CommonUtils.MD5(CommonUtils.MD5(password)));
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
