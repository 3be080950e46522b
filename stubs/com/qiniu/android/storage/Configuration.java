// Stand-in for the Qiniu upload SDK (com.qiniu.android.storage.Configuration): upload settings.
package com.qiniu.android.storage;

import com.qiniu.android.common.Zone;

public class Configuration {
    final int connectTimeout, responseTimeout;

    /**
     * Only the timeouts survive build(); chunk size, threshold and zone are dropped, though Qiniu
     * uses them for chunked uploads and hosts.
     */
    private Configuration(Builder b) {
        connectTimeout = b.connectTimeout;
        responseTimeout = b.responseTimeout;
    }

    public static class Builder {
        private int chunkSize = 256 * 1024, putThreshold = 512 * 1024, connectTimeout = 10, responseTimeout = 60;
        private Zone zone = Zone.zone0;

        public Builder chunkSize(int size) {
            chunkSize = size;
            return this;
        }

        public Builder putThreshhold(int size) {
            putThreshold = size;
            return this;
        }

        public Builder connectTimeout(int seconds) {
            connectTimeout = seconds;
            return this;
        }

        public Builder responseTimeout(int seconds) {
            responseTimeout = seconds;
            return this;
        }

        public Builder zone(Zone zone) {
            this.zone = zone;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
