/*
 * Read-only holder of categoryid and needpic ints and link, name, picurl and thirdid strings.
 */
package com.fenrotix.uncleserver.data.model;

public class HomeModelValue {
    private int categoryid;
    private String link;
    private String name;
    private int needpic;
    private String picurl;
    /**
     * thirdid is a String while categoryid is an int, so comparing the two ids needs a conversion.
     */
    private String thirdid;

    public int getCategoryid() {
        return categoryid;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public int getNeedpic() {
        return needpic;
    }

    public String getPicurl() {
        return picurl;
    }

    public String getThirdid() {
        return thirdid;
    }
}
