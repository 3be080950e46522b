/*
 * Read-only result wrapping one OrderInfoBean, whose int bargainid defaults to 0 and whose price
 * stays a string.
 */
package com.fenrotix.uncleserver.result;

public class DoubleOneOrderInfoResult {
    private OrderInfoBean orderInfo;

    public OrderInfoBean getOrderInfo() {
        return orderInfo;
    }

    public static class OrderInfoBean {
        private int bargainid;
        private String price;

        public int getBargainid() {
            return bargainid;
        }

        public String getPrice() {
            return price;
        }
    }
}
