/*
 * Four pay types; PayResultEvent stores them by ordinal, so their order matters.
 */
package com.fenrotix.uncleserver.EventModel;

public enum PayType {
    Default,
    WeiXin,
    Alipay,
    Ccb
}
