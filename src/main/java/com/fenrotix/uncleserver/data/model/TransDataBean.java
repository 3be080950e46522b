/*
 * Carries four String values (an image link, a time, a name and a chosen content) between parts of
 * the program. It implements Serializable, so the whole object can be written with Java
 * serialization, and its accessors store and return values unchanged.
 */
package com.fenrotix.uncleserver.data.model;

import java.io.Serializable;

public class TransDataBean implements Serializable {
    private String img_url;
    private String servertime;
    private String hospName;
    private String choose_content;

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getServertime() {
        return servertime;
    }

    public void setServertime(String servertime) {
        this.servertime = servertime;
    }

    public String getHospName() {
        return hospName;
    }

    public void setHospName(String hospName) {
        this.hospName = hospName;
    }

    public String getChoose_content() {
        return choose_content;
    }

    public void setChoose_content(String choose_content) {
        this.choose_content = choose_content;
    }
}
