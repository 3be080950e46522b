/*
 * Describes one selectable service package: its category and module, name, picture and content
 * count, and whether it is shown. It also records whether a picture must be generated and an
 * optional third-party tag. All fields are ints or strings set without checks, and toString prints
 * every one of them.
 */
package com.fenrotix.uncleserver.data.model;

/**
 * 月嫂选项
 */
public class PackageObject {
    /**
     * An int code. Values outside the documented ones are stored as given.
     */
    private int categoryid; //服务类型：1-月嫂，2-育婴师
    private int content;    //套餐-月度：月嫂1个/育婴师1个、单次外出：月嫂1个/育婴师1个/次、自定义：1个、业务员：-
    /**
     * isshow and needpic are 1/0 ints, so a new object reads 0 for both, meaning hidden and no
     * picture required, until they are set.
     */
    private int isshow; //是否显示该套餐 1：显示/0.不显示
    /**
     * The default of 0 matches none of the documented modules 1 to 3, so a package whose module
     * was never set belongs to none of them.
     */
    private int moduleid;   //套餐所属模块类型：1.月度、2.单次外出、3.自定义
    private String name;    //套餐的名称（如：月度、4-6月)
    private int needpic;    //是否必须生成图片1:是，0:否
    private String picurl;  //套餐图片URL
    /**
     * 0 marks no third-party tag, which is also the default for a new object.
     */
    private int thirdid;    //第三方标识(用于比如3,4,5,6月团体套餐,没有设置0)

    public int getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(int categoryid) {
        this.categoryid = categoryid;
    }

    public int getContent() {
        return content;
    }

    public void setContent(int content) {
        this.content = content;
    }

    public int getIsshow() {
        return isshow;
    }

    public void setIsshow(int isshow) {
        this.isshow = isshow;
    }

    public int getModuleid() {
        return moduleid;
    }

    public void setModuleid(int moduleid) {
        this.moduleid = moduleid;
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

    public int getThirdid() {
        return thirdid;
    }

    public void setThirdid(int thirdid) {
        this.thirdid = thirdid;
    }

    @Override
    public String toString() {
        // Builds a one-line text form of all eight fields. name and picurl are quoted; the rest
        // print as bare numbers.
        return "PackageObject{" +
                "categoryid=" + categoryid +
                ", content=" + content +
                ", isshow=" + isshow +
                ", moduleid=" + moduleid +
                ", name='" + name + '\'' +
                ", needpic=" + needpic +
                ", picurl='" + picurl + '\'' +
                ", thirdid=" + thirdid +
                '}';
    }
}
