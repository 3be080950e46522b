/*
 * Holds one UserPointBean under a BaseResult; the bean is a static nested class with two int
 * totals and no logic.
 */
package com.fenrotix.uncleserver.result;

public class PointResult extends BaseResult {


    private UserPointBean userPoint;

    public UserPointBean getUserPoint() {
        return userPoint;
    }

    public void setUserPoint(UserPointBean userPoint) {
        this.userPoint = userPoint;
    }

    public static class UserPointBean {

        /**
         * Both ints read 0 when unset and take any int, negatives included; nothing ties
         * pointMoney to pointTotal.
         */
        private int pointMoney;
        private int pointTotal;

        public int getPointMoney() {
            return pointMoney;
        }

        public void setPointMoney(int pointMoney) {
            this.pointMoney = pointMoney;
        }

        public int getPointTotal() {
            return pointTotal;
        }

        public void setPointTotal(int pointTotal) {
            this.pointTotal = pointTotal;
        }
    }
}
