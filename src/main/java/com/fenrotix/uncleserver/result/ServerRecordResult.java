/*
 * Describes the service records of an order. OrderDetialActivity parses the order detail reply a
 * second time into this class and copies getServiceRecord into the list its ServerRecordAdapt
 * shows. All five record values are strings, times included, so no date parsing happens here.
 */
package com.fenrotix.uncleserver.result;

import java.util.List;

public class ServerRecordResult {
    private List<ServiceRecordBean> serviceRecord;

    public List<ServiceRecordBean> getServiceRecord() {
        return serviceRecord;
    }

    public static class ServiceRecordBean {
        private String duration;
        private String photo;
        private String realName;
        private String serverEndTime;
        private String serverStartTime;

        public String getDuration() {
            return duration;
        }

        public String getPhoto() {
            return photo;
        }

        public String getRealName() {
            return realName;
        }

        public String getServerEndTime() {
            return serverEndTime;
        }

        public String getServerStartTime() {
            return serverStartTime;
        }
    }
}
