/*
 * Holds five strings, id, count, name, fid and fname, set through the five-argument constructor or
 * through individual setters. The no-argument constructor leaves all five null.
 */
package com.fenrotix.uncleserver.data.model;

public class ThirdCategoryCountValue {
    private String id;
    /**
     * count is text, so summing counts needs parsing: Integer.parseInt("3") gives 3, while a null
     * or non-numeric count throws.
     */
    private String count;
    private String name;
    private String fid;
    private String fname;

    public ThirdCategoryCountValue() {
    }

    public ThirdCategoryCountValue(String id, String count, String name, String fid, String fname) {
        this.id = id;
        this.count = count;
        this.name = name;
        this.fid = fid;
        this.fname = fname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }
}
