/*
 * Wraps a topBanner string list and a nested ServerDetailsBean that holds three more string lists
 * (instructions, serverContent, serverSecurity). Every level is read-only here.
 */
package com.fenrotix.uncleserver.data.model;

import java.util.List;

public class ServerPictureValue {
    private ServerDetailsBean serverDetails;
    private List<String> topBanner;

    /**
     * Returns null when no details were filled, so callers need a check before reaching the nested
     * lists.
     */
    public ServerDetailsBean getServerDetails() {
        return serverDetails;
    }

    public List<String> getTopBanner() {
        return topBanner;
    }

    public static class ServerDetailsBean {
        private List<String> instructions;
        private List<String> serverContent;
        private List<String> serverSecurity;

        public List<String> getInstructions() {
            return instructions;
        }

        public List<String> getServerContent() {
            return serverContent;
        }

        public List<String> getServerSecurity() {
            return serverSecurity;
        }
    }
}
