/*
 * Request holder on BaseParam with four string fields, including a separate usertype alongside
 * userid; setters store values unchanged and never validate them.
 */
package com.fenrotix.uncleserver.params;

public class GetPageNumParams extends BaseParam {
    private String categoryid;
    private String pageid;
    private String userid;
    private String usertype;

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public void setPageid(String pageid) {
        this.pageid = pageid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }
}
