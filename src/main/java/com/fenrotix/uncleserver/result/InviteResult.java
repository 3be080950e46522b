/*
 * Response with a count held as an int and an amount held as a String, matching the sample's 0 and
 * 0.00.
 */
package com.fenrotix.uncleserver.result;

public class InviteResult extends BaseResult {

    /**
     * userInvitateUserRedPacketCount : 0
     * redPackets : 0.00
     */

    private int userInvitateUserRedPacketCount;
    /**
     * Kept as text, so a value such as 0.00 keeps its two decimals; callers parse it for
     * arithmetic.
     */
    private String redPackets;

    public int getUserInvitateUserRedPacketCount() {
        return userInvitateUserRedPacketCount;
    }

    public void setUserInvitateUserRedPacketCount(int userInvitateUserRedPacketCount) {
        this.userInvitateUserRedPacketCount = userInvitateUserRedPacketCount;
    }

    public String getRedPackets() {
        return redPackets;
    }

    public void setRedPackets(String redPackets) {
        this.redPackets = redPackets;
    }
}
