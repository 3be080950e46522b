/*
 * Request holder on BaseParam; point_type and receive_type are plain strings, so no set of allowed
 * values is enforced, and unset fields remain null.
 */
package com.fenrotix.uncleserver.params;

public class GetUnceivePointParams extends BaseParam {
    private String point_type;
    private String pointid;
    private String receive_type;
    private String userid;

    public void setPoint_type(String point_type) {
        this.point_type = point_type;
    }

    public void setPointid(String pointid) {
        this.pointid = pointid;
    }

    public void setReceive_type(String receive_type) {
        this.receive_type = receive_type;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
