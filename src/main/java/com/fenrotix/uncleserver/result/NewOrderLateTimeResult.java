/*
 * Holds three independent int values under a BaseResult, each with its own getter and setter; none
 * of them reads or changes another.
 */
package com.fenrotix.uncleserver.result;

public class NewOrderLateTimeResult extends BaseResult {

    private int latetime;

    public int getMaintain_latetime() {
        return maintain_latetime;
    }

    public void setMaintain_latetime(int maintain_latetime) {
        this.maintain_latetime = maintain_latetime;
    }

    /**
     * Declared below its accessors, which Java allows; like the other two it reads 0 until set.
     */
    private int maintain_latetime;

    public int getMedical_late_time() {
        return medical_late_time;
    }

    public void setMedical_late_time(int medical_late_time) {
        this.medical_late_time = medical_late_time;
    }

    private int medical_late_time;

    public int getLatetime() {
        return latetime;
    }

    public void setLatetime(int latetime) {
        this.latetime = latetime;
    }

}
