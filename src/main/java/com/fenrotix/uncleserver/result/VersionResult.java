/*
 * Holds one nested VersionInfo with a download URL, a newcontent text and an int versiontype;
 * getter-only, so all values stay null or 0 until parsed in.
 */
package com.fenrotix.uncleserver.result;

public class VersionResult {
    private VersionInfo versionInfo;

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    public static class VersionInfo {
        private String downloadurl;
        private String newcontent;
        private int versiontype;

        public String getDownloadurl() {
            return downloadurl;
        }

        public String getNewcontent() {
            return newcontent;
        }

        public int getVersiontype() {
            return versiontype;
        }
    }
}
