/*
 * Wraps one UserInfo model under the field userinfo, getter only.
 */
package com.fenrotix.uncleserver.result;

import com.fenrotix.uncleserver.data.model.UserInfo;

public class UserInfoBeanResult {
    private UserInfo userinfo;

    public UserInfo getUserinfo() {
        return userinfo;
    }
}
