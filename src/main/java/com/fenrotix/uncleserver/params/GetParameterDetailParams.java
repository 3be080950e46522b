/*
 * Holds a single pro_parameterid string, stored unchanged, on top of the access time, app id and
 * token from BaseParam.
 */
package com.fenrotix.uncleserver.params;

public class GetParameterDetailParams extends BaseParam {
    private String pro_parameterid;

    public String getPro_parameterid() {
        return pro_parameterid;
    }

    public void setPro_parameterid(String pro_parameterid) {
        this.pro_parameterid = pro_parameterid;
    }
}
