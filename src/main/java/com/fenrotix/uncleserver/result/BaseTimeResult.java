/*
 * Adds a single Seckill value, skcontent, to the BaseResult fields; it is null until setSkcontent
 * stores one.
 */
package com.fenrotix.uncleserver.result;

import com.fenrotix.uncleserver.data.model.Seckill;

public class BaseTimeResult extends BaseResult {

    private Seckill skcontent;

    public Seckill getSkcontent() {
        return skcontent;
    }

    public void setSkcontent(Seckill skcontent) {
        this.skcontent = skcontent;
    }
}
