/*
 * Holds a person's int id, name and avatar link behind plain getters and setters, with the id
 * typed as an int like PageAuntsBean's auntid.
 */
package com.fenrotix.uncleserver.data.model;

public class WorkAunt {
    private int auntid;
    private String name;
    private String avatarurl;

    public String getAvatarurl() {
        return avatarurl;
    }

    public void setAvatarurl(String avatarurl) {
        this.avatarurl = avatarurl;
    }

    public int getAuntid() {
        return auntid;
    }

    public void setAuntid(int auntid) {
        this.auntid = auntid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
