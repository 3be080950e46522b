/*
 * Holds six strings that are set once through the constructor and then only read, since no setter
 * exists: repair_title, repair_content, repair_location, repair_add_time, repair_station and
 * repair_id.
 */
package com.fenrotix.uncleserver.data.model;

public class RepairBean {
    private String repair_title;
    private String repair_content;
    private String repair_location;
    private String repair_add_time;
    private String repair_station;
    private String repair_id;

    /**
     * Arguments are stored unchecked, so nulls are kept. Swapping two string arguments compiles
     * without complaint because all six share one type.
     */
    public RepairBean(String repair_title, String repair_content, String repair_location, String repair_add_time, String repair_station, String repair_id) {
        this.repair_title = repair_title;
        this.repair_content = repair_content;
        this.repair_location = repair_location;
        this.repair_add_time = repair_add_time;
        this.repair_station = repair_station;
        this.repair_id = repair_id;
    }

    public String getRepair_title() {
        return repair_title;
    }

    public String getRepair_content() {
        return repair_content;
    }

    public String getRepair_location() {
        return repair_location;
    }

    public String getRepair_add_time() {
        return repair_add_time;
    }

    public String getRepair_station() {
        return repair_station;
    }

    public String getRepair_id() {
        return repair_id;
    }
}
