/*
 * Response wrapping a list of HouseSquareBean entries, each an Android data-binding observable
 * whose state change notifies bound listeners.
 */
package com.fenrotix.uncleserver.result;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import java.util.List;

public class HouseAreaResult extends BaseResult {

    private List<HouseSquareBean> houseSquare;

    public List<HouseSquareBean> getHouseSquare() {
        return houseSquare;
    }

    public void setHouseSquare(List<HouseSquareBean> houseSquare) {
        this.houseSquare = houseSquare;
    }

    public static class HouseSquareBean extends BaseObservable {
        /**
         * addtime : 1544457895
         * categoryid : 4
         * dataid : 1
         * delstate : 0
         * square : 小时
         * state : 1
         */

        private long addtime;
        private int categoryid;
        private int dataid;
        private int delstate;
        private String square;
        private int state;
        /**
         * hour is not in the sample above, and its setter sends no notification, so a change after
         * binding is not pushed to bound views.
         */
        private String hour;

        public String getHour() {
            return hour;
        }

        public void setHour(String hour) {
            this.hour = hour;
        }

        @Bindable
        public int getState() {
            return state;
        }

        /**
         * notifyChange signals every property of this object, not only state, so bound expressions
         * re-read their getters; without it, a changed state would not reach bound views.
         */
        public void setState(int state) {
            this.state = state;
            notifyChange();
        }

        public long getAddtime() {
            return addtime;
        }

        public void setAddtime(long addtime) {
            this.addtime = addtime;
        }

        public int getCategoryid() {
            return categoryid;
        }

        public void setCategoryid(int categoryid) {
            this.categoryid = categoryid;
        }

        public int getDataid() {
            return dataid;
        }

        public void setDataid(int dataid) {
            this.dataid = dataid;
        }

        public int getDelstate() {
            return delstate;
        }

        public void setDelstate(int delstate) {
            this.delstate = delstate;
        }

        public String getSquare() {
            return square;
        }

        public void setSquare(String square) {
            this.square = square;
        }
    }
}
