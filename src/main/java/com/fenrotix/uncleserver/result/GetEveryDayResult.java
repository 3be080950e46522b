/*
 * Holds a boolean havingRedpacket and a list of EveryDayRedPacketBean on top of the BaseResult
 * fields.
 */
package com.fenrotix.uncleserver.result;

import com.fenrotix.uncleserver.data.model.EveryDayRedPacketBean;

import java.util.List;

public class GetEveryDayResult extends BaseResult {

    /**
     * Defaults to false and is not tied to the list: it can be true with a null or empty list, or
     * false while the list has entries.
     */
    private boolean havingRedpacket;
    /**
     * The field name starts with a capital R, while its accessors are getRedpacketActivityValue
     * and setRedpacketActivityValue.
     */
    private List<EveryDayRedPacketBean> RedpacketActivityValue;

    public boolean isHavingRedpacket() {
        return havingRedpacket;
    }

    public void setHavingRedpacket(boolean havingRedpacket) {
        this.havingRedpacket = havingRedpacket;
    }

    public List<EveryDayRedPacketBean> getRedpacketActivityValue() {
        return RedpacketActivityValue;
    }

    public void setRedpacketActivityValue(List<EveryDayRedPacketBean> RedpacketActivityValue) {
        this.RedpacketActivityValue = RedpacketActivityValue;
    }

}
