/*
 * Holds int id and fid with string name and fname, set only through its constructors and read
 * through getters.
 */
package com.fenrotix.uncleserver.data.model;

public class ThirdCategoryValue {
    private int id;
    private String name;
    private String fname;
    private int fid;

    /**
     * The two-argument form leaves fname null and fid 0.
     */
    public ThirdCategoryValue(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public ThirdCategoryValue(int id, String name, String fname, int fid) {
        this.id = id;
        this.name = name;
        this.fname = fname;
        this.fid = fid;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFname() {
        return fname;
    }

    public int getFid() {
        return fid;
    }
}
