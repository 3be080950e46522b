/*
 * Holds two lists, growInfoValue and pointInfoVaule, that share the one row type
 * PointInfoVauleBean. Each row mixes int codes (jump, point, point_type, pointid, state, taskType)
 * with text (name, picUrl, rate, title).
 */
package com.fenrotix.uncleserver.result;

import java.util.List;

public class TaskResult {
    /**
     * Under Gson's default naming each field name is its key, so the spellings pointInfoVaule and
     * point_type must stay as they are for the mapping to hold.
     */
    private List<PointInfoVauleBean> growInfoValue;
    private List<PointInfoVauleBean> pointInfoVaule;

    public List<PointInfoVauleBean> getGrowInfoValue() {
        return growInfoValue;
    }

    public List<PointInfoVauleBean> getPointInfoVaule() {
        return pointInfoVaule;
    }

    public static class PointInfoVauleBean {
        private int jump;
        private String name;
        private String picUrl;
        private int point;
        private int point_type;
        private int pointid;
        private String rate;
        private int state;
        private int taskType;
        private String title;

        public int getJump() {
            return jump;
        }

        public String getName() {
            return name;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public int getPoint() {
            return point;
        }

        public int getPoint_type() {
            return point_type;
        }

        public int getPointid() {
            return pointid;
        }

        public String getRate() {
            return rate;
        }

        public int getState() {
            return state;
        }

        public int getTaskType() {
            return taskType;
        }

        public String getTitle() {
            return title;
        }
    }
}
