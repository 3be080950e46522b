/*
 * Wraps one BookOrderInfo in a Serializable holder that does not extend BaseResult, so it has no
 * code or message fields.
 */
package com.fenrotix.uncleserver.result;

import com.fenrotix.uncleserver.data.model.BookOrderInfo;

import java.io.Serializable;

public class BookResult implements Serializable{

    private BookOrderInfo orderInfo;

    public BookOrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(BookOrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }
}
