/*
 * Holds one service order as a mutable bean. It covers the order id and number, category and
 * service name, address and times, state, accept and comment flags, and money amounts. It also has
 * extra fields for monthly and course-style products, such as usage counts, duration, package
 * title and validity text. The only logic is toString, which prints every field. Several fields
 * carry small integer or string codes documented in their trailing comments, and the two
 * order-type fields use different code systems.
 */
package com.fenrotix.uncleserver.data.model;

public class OrderValue {

    /**********月嫂订单的相关属性**********/
    private float actualPrice;//订单实际的支付金额

    /**
     * This class has no setter for actualPrice, so the value stays 0.0 unless something writes the
     * field directly.
     */
    public float getActualPrice() {
        return actualPrice;
    }

    public int getTotalcount() {
        return totalcount;
    }

    public void setTotalcount(int totalcount) {
        this.totalcount = totalcount;
    }

    /**
     * totalcount uses 0 for unlimited, while residue_degree uses -1 for unlimited and 0 for used
     * up. So totalcount 0 with residue_degree "-1" describes an unlimited order, and totalcount 5
     * with residue_degree "0" describes one whose uses are exhausted.
     */
    private int totalcount;//总次数，目前只为月嫂产品的科普课程订单设置值，0表示次数无限制，非0则表示可以使用的次数

    public String getResidue_degree() {
        return residue_degree;
    }

    public void setResidue_degree(String residue_degree) {
        this.residue_degree = residue_degree;
    }

    /**
     * A String even though it carries numeric codes, so any check must parse it or compare against
     * the exact text. residue_degree_str holds a separate display form that is not kept in step
     * with this field.
     */
    private String residue_degree;//剩余次数，只为月嫂产品的科普课程订单设置值，-1表示次数无限制，0表示次数已经用完，大于0则表示可以使用的次数




    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Kept as text; nothing in this class computes it from other fields.
     */
    private String duration;//服务时长,月嫂产品+混合套餐+6，就会成为7

    public String getCombostr() {
        return combostr;
    }

    public void setCombostr(String combostr) {
        this.combostr = combostr;
    }

    private String combostr;//'订单项'的名称（月嫂、月嫂+育婴师、混合套餐）

    public String getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(String ordertype) {
        this.ordertype = ordertype;
    }

    /**
     * This string code set is separate from the int order_type field further down. This class does
     * not keep the two in sync.
     */
    private String ordertype;//订单类型(NORMAL月嫂，UPPER 升级,VIP战略合作月,REPAIR 补差,ADDON 混合套餐,KELIN微信科林,KELINHB海博科林)

    public int getCanpay() {
        return canpay;
    }

    public void setCanpay(int canpay) {
        this.canpay = canpay;
    }

    /**
     * An int rather than a boolean: 1 means payable, 0 means not payable. Other values pass
     * through unchecked.
     */
    private int canpay;//订单是否可付,1-可付,0-不可付

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    private int month;

    public float getExpected_price() {
        return expected_price;
    }

    public void setExpected_price(float expected_price) {
        this.expected_price = expected_price;
    }

    private float expected_price;//月度薪资（混合套餐无该字段）

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    /**
     * The documented codes are 0, 2 and 3; 1 is not listed. A new object reads 0, the monthly
     * code, until this field is set.
     */
    private int order_type;//订单类型(0月度,2升级外出,3自定义)

    /**********月嫂订单的相关属性 end**********/


    public int getAccept_type() {
        return accept_type;
    }

    public void setAccept_type(int accept_type) {
        this.accept_type = accept_type;
    }

    /**
     * A new object defaults to 0, meaning not accepted. Likewise, comment_state defaults to 0,
     * meaning not yet commented.
     */
    private int accept_type;//是否接单，0未接单，1接单

    public int getComment_state() {
        return comment_state;
    }

    public void setComment_state(int comment_state) {
        this.comment_state = comment_state;
    }

    private int comment_state;//是否评价，0未评价，1已评价



    public int getOrderid() {
        return orderid;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }

    private int orderid;


    public String getServername() {
        return servername;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    private String servername;

    public int getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(int categoryid) {
        this.categoryid = categoryid;
    }

    private int categoryid;

    public String getTimetitle() {
        return timetitle;
    }

    public void setTimetitle(String timetitle) {
        this.timetitle = timetitle;
    }

    private String timetitle;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    private String address;

    public long getPaylasttime() {
        return paylasttime;
    }

    public void setPaylasttime(long paylasttime) {
        this.paylasttime = paylasttime;
    }

    /**
     * Stored as a long, unlike the text times such as servertime and addtime. This class states no
     * unit for it.
     */
    private long paylasttime;

    public String getServertime() {
        return servertime;
    }

    public void setServertime(String servertime) {
        this.servertime = servertime;
    }

    private String servertime;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    private int state;

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    private String ordernum;

    public float getLastmoney() {
        return lastmoney;
    }

    public void setLastmoney(float lastmoney) {
        this.lastmoney = lastmoney;
    }

    private float lastmoney;

    public float getDeposit() {
        return deposit;
    }

    public void setDeposit(float deposit) {
        this.deposit = deposit;
    }

    private float deposit;

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    private String addtime;

    @Override
    public String toString() {
        // Prints all 27 fields in a fixed order. String values are wrapped in single quotes, so a
        // null string shows as servername='null', while numbers print bare, such as orderid=12. A
        // new field appears here only if it is added to this concatenation by hand.
        return "OrderValue{" +
                "orderid=" + orderid +
                ", servername='" + servername + '\'' +
                ", categoryid=" + categoryid +
                ", timetitle='" + timetitle + '\'' +
                ", address='" + address + '\'' +
                ", paylasttime=" + paylasttime +
                ", servertime='" + servertime + '\'' +
                ", state=" + state +
                ", accept_type=" + accept_type +
                ", comment_state=" + comment_state +
                ", order_type=" + order_type +
                ", month=" + month +
                ", expected_price=" + expected_price +
                ", canpay=" + canpay +
                ", ordernum='" + ordernum + '\'' +
                ", lastmoney=" + lastmoney +
                ", deposit=" + deposit +
                ", addtime='" + addtime + '\'' +
                ", ordertype='" + ordertype + '\'' +
                ", combostr='" + combostr + '\'' +
                ", duration='" + duration + '\'' +
                ", residue_degree='" + residue_degree + '\'' +
                ", totalcount=" + totalcount +
                ", actualPrice=" + actualPrice +
                ", hkpackage_title='" + hkpackage_title + '\'' +
                ", residue_degree_str='" + residue_degree_str + '\'' +
                ", valid_period_str='" + valid_period_str + '\'' +
                '}';
    }

    public String getHkpackage_title() {
        return hkpackage_title;
    }

    public void setHkpackage_title(String hkpackage_title) {
        this.hkpackage_title = hkpackage_title;
    }

    private String hkpackage_title;//产品名称

    public String getResidue_degree_str() {
        return residue_degree_str;
    }

    public void setResidue_degree_str(String residue_degree_str) {
        this.residue_degree_str = residue_degree_str;
    }

    /**
     * Display text kept apart from residue_degree; setting one does not update the other.
     */
    private String residue_degree_str;//剩余次数（字符串格式，如2/次）

    public String getValid_period_str() {
        return valid_period_str;
    }

    public void setValid_period_str(String valid_period_str) {
        this.valid_period_str = valid_period_str;
    }

    /**
     * Only a formatted range string; no start or end date is parsed or checked here.
     */
    private String valid_period_str;//有效期（字符串格式，如2017-03-09至2017-12-31）
}
