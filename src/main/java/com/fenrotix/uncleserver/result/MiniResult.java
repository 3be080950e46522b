/*
 * Response with one String, mini_image, shown in the sample as a relative file path.
 */
package com.fenrotix.uncleserver.result;

public class MiniResult extends BaseResult {

    /**
     * mini_image : 2019/05/2/2-0-1558786394.jpg
     */

    private String mini_image;

    public String getMini_image() {
        return mini_image;
    }

    public void setMini_image(String mini_image) {
        this.mini_image = mini_image;
    }
}
