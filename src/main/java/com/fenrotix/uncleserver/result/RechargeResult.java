/*
 * Holds one RechargeInfoBean under a BaseResult, a static nested class with two stored values and
 * no logic.
 */
package com.fenrotix.uncleserver.result;

public class RechargeResult extends BaseResult {


    private RechargeInfoBean rechargeInfo;

    public RechargeInfoBean getRechargeInfo() {
        return rechargeInfo;
    }

    public void setRechargeInfo(RechargeInfoBean rechargeInfo) {
        this.rechargeInfo = rechargeInfo;
    }

    public static class RechargeInfoBean {

        /**
         * expectedPrice is a whole-number int while times is text, so fractional prices cannot be
         * held and times needs parsing before any arithmetic.
         */
        private int expectedPrice;
        private String times;

        public int getExpectedPrice() {
            return expectedPrice;
        }

        public void setExpectedPrice(int expectedPrice) {
            this.expectedPrice = expectedPrice;
        }

        public String getTimes() {
            return times;
        }

        public void setTimes(String times) {
            this.times = times;
        }
    }
}
