/*
 * BaseParam subclass with an int fileType and a key string; fileType defaults to 0 until set.
 */
package com.fenrotix.uncleserver.params;

public class UploadFilePathParams extends BaseParam {
    private int fileType;
    private String key;

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
