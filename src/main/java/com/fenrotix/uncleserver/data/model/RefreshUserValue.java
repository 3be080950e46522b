/*
 * Holds a snapshot of a user's profile values as plain private fields. Each field is read and
 * written through its own getter and setter with no checks, derived values or shared state, so any
 * combination of values can be set in any order.
 */
package com.fenrotix.uncleserver.data.model;

public class RefreshUserValue {
    private String real_name;
    private String avatarurl;
    private String invitation_code;
    private String invitationed_state;
    private String company_invite_state;
    /**
     * vipPoint and the other int fields start at 0, and the String fields start at null, until a
     * setter runs; a reader cannot tell an unset number from a real zero.
     */
    private int vipPoint;
    private int level;

    public int getVipPoint() {
        return vipPoint;
    }

    public void setVipPoint(int vipPoint) {
        this.vipPoint = vipPoint;
    }

    public String getCompany_invite_state() {
        return company_invite_state;
    }

    public void setCompany_invite_state(String company_invite_state) {
        this.company_invite_state = company_invite_state;
    }

    public String getInvitation_code() {
        return invitation_code;
    }

    public void setInvitation_code(String invitation_code) {
        this.invitation_code = invitation_code;
    }

    public String getInvitationed_state() {
        return invitationed_state;
    }

    public void setInvitationed_state(String invitationed_state) {
        this.invitationed_state = invitationed_state;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getAvatarurl() {
        return avatarurl;
    }

    public void setAvatarurl(String avatarurl) {
        this.avatarurl = avatarurl;
    }

    /**
     * couponcount and the fields declared after the accessors belong to the class exactly like
     * those at the top; where a field is declared has no effect on its getter and setter.
     */
    private int couponcount;
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLevelname() {
        return levelname;
    }

    public void setLevelname(String levelname) {
        this.levelname = levelname;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public int getSign_week() {
        return sign_week;
    }

    public void setSign_week(int sign_week) {
        this.sign_week = sign_week;
    }

    public int getToday_sign() {
        return today_sign;
    }

    public void setToday_sign(int today_sign) {
        this.today_sign = today_sign;
    }

    public int getCouponcount() {
        return couponcount;
    }

    public void setCouponcount(int couponcount) {
        this.couponcount = couponcount;
    }

    private String levelname;
    private int point;
    /**
     * balance is a float, so getBalance returns 0.0f on a fresh instance and otherwise whatever
     * float setBalance last stored, with no rounding done here.
     */
    private float balance;
    private int sign_week;
    private int today_sign;
}
