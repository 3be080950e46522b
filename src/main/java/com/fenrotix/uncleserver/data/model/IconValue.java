/*
 * Holds an icon entry's values with plain accessors and a toString that prints all five fields.
 */
package com.fenrotix.uncleserver.data.model;

public class IconValue{

    private String picurl;
    private int content;
    private String name;
    private int needpic;

    private String thirdid;

    public String getThirdid() {
        return thirdid;
    }

    public void setThirdid(String thirdid) {
        this.thirdid = thirdid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNeedpic() {
        return needpic;
    }

    public void setNeedpic(int needpic) {
        this.needpic = needpic;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public int getContent() {
        return content;
    }

    public void setContent(int content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // Builds the text by concatenation, quoting the three String fields. An unset String
        // prints as name='null', which cannot be told apart from the text null. content and
        // needpic print as numbers, 0 when unset.
        return "IconValue{" +
                "picurl='" + picurl + '\'' +
                ", content=" + content +
                ", name='" + name + '\'' +
                ", needpic=" + needpic +
                ", thirdid='" + thirdid + '\'' +
                '}';
    }
}
