/*
 * Read-only holder of thirty user fields: each has a getter and none has a setter, so values stay
 * as filled and cannot be changed through this class. Counters and state codes are ints, balance
 * is a float, and the rest, including birthday and accesstoken, are strings.
 */
package com.fenrotix.uncleserver.data.model;

/**
 * The user in a login reply; Utils.UserInfo.saveUserInfo stores it in the preferences.
 */
public class UserInfo {
    private int userid;
    private String avatarurl;
    private String phone;
    /**
     * phone and tel are two separate strings, and neither getter falls back to the other when one
     * is null.
     */
    private String tel;
    private String real_name;
    private String sex;
    private String birthday;
    private int level;
    private String levelname;
    private String qq_id;
    private String sina_id;
    private String wx_id;
    private String signature;
    private String invitation_code;
    private String invitationed_state;
    private int point;
    /**
     * balance is a float, which keeps about seven significant digits, so a value like 0.1 is
     * stored inexactly and large values lose their fractional digits.
     */
    private float balance;
    private int sign_week;
    private int today_sign;
    private int couponcount;
    /**
     * hascoupon is an int separate from couponcount, and this class does not keep the two
     * consistent.
     */
    private int hascoupon;
    private int paypswstate;
    private String title;
    private String categorystr;
    /**
     * title, categorystr, condition, timeline and price share their names with fields of
     * UnUserCouponList.CouponListBean, but they are separate fields that nothing here links to
     * that class.
     */
    private String condition;
    private String timeline;
    private String price;
    private String prof;
    /**
     * accesstoken is held as plain text and returned unchanged by its getter.
     */
    private String accesstoken;
    private String company_invite_state;

    public int getUserid() {
        return userid;
    }

    public String getAvatarurl() {
        return avatarurl;
    }

    public String getPhone() {
        return phone;
    }

    public String getTel() {
        return tel;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getLevel() {
        return level;
    }

    public String getLevelname() {
        return levelname;
    }

    public String getQq_id() {
        return qq_id;
    }

    public String getSina_id() {
        return sina_id;
    }

    public String getWx_id() {
        return wx_id;
    }

    public String getSignature() {
        return signature;
    }

    public String getInvitation_code() {
        return invitation_code;
    }

    public String getInvitationed_state() {
        return invitationed_state;
    }

    public int getPoint() {
        return point;
    }

    public float getBalance() {
        return balance;
    }

    public int getSign_week() {
        return sign_week;
    }

    public int getToday_sign() {
        return today_sign;
    }

    public int getCouponcount() {
        return couponcount;
    }

    public int getHascoupon() {
        return hascoupon;
    }

    public int getPaypswstate() {
        return paypswstate;
    }

    public String getTitle() {
        return title;
    }

    public String getCategorystr() {
        return categorystr;
    }

    public String getCondition() {
        return condition;
    }

    public String getTimeline() {
        return timeline;
    }

    public String getPrice() {
        return price;
    }

    public String getProf() {
        return prof;
    }

    public String getAccesstoken() {
        return accesstoken;
    }

    public String getCompany_invite_state() {
        return company_invite_state;
    }
}
