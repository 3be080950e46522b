/*
 * Holds one user's account summary as plain fields with getters and setters. It also carries a
 * nullView flag that is separate from the data fields: setting one never changes the other. The
 * field comment above gives the meaning of each numeric code.
 */
package com.fenrotix.uncleserver.data.model;

public class AssstanceRecord {

	/**
	 * avatarurl : 头像
	 * balance : 当前小秘书金额
	 * couponcount : 优惠券数量
	 * hascoupon : 是否有优惠券1有0没
	 * invitationed_state : 0未注册 1通过邀请码注册且已被邀请 2通过分享页面注册且已被邀请
	 * level : 等级
	 * paypswstate : 是否有支付步骤1有0未
	 * point : 当前小秘书积分
	 * real_name : 当前小秘书姓名
	 * sign_week : 本周签到状态
	 * today_sign : 今天签到状态
	 * userid : 用户id
	 * vipCount : 会员vip消息条数
	 */
	boolean nullView = false;

	/**
	 * Keeps nullView at its false default, so isNullView() returns false until setNullView(true)
	 * is called.
	 */
	public AssstanceRecord(){

	}

	/**
	 * Creates a record carrying only the flag. Every data field stays at its default: null for the
	 * two Strings and 0 for the eleven ints.
	 */
	public AssstanceRecord(boolean nullView){
		this.nullView = nullView;
	}

	public boolean isNullView () {
		return nullView;
	}

	public void setNullView (boolean nullView) {
		this.nullView = nullView;
	}

	private String avatarurl;
	/**
	 * Balance and point are held as ints, so whatever supplies them must give whole numbers.
	 */
	private int balance;
	private int couponcount;
	/**
	 * hascoupon, paypswstate and today_sign are ints, not booleans, so callers compare them
	 * against the numeric codes listed in the field comment.
	 */
	private int hascoupon;
	private int invitationed_state;
	private int level;
	private int paypswstate;
	private int point;
	private String real_name;
	private int sign_week;
	private int today_sign;
	private int userid;
	private int vipCount;

	public String getAvatarurl () {
		return avatarurl;
	}

	public void setAvatarurl (String avatarurl) {
		this.avatarurl = avatarurl;
	}

	public int getBalance () {
		return balance;
	}

	public void setBalance (int balance) {
		this.balance = balance;
	}

	public int getCouponcount () {
		return couponcount;
	}

	public void setCouponcount (int couponcount) {
		this.couponcount = couponcount;
	}

	public int getHascoupon () {
		return hascoupon;
	}

	public void setHascoupon (int hascoupon) {
		this.hascoupon = hascoupon;
	}

	public int getInvitationed_state () {
		return invitationed_state;
	}

	public void setInvitationed_state (int invitationed_state) {
		this.invitationed_state = invitationed_state;
	}

	public int getLevel () {
		return level;
	}

	public void setLevel (int level) {
		this.level = level;
	}

	public int getPaypswstate () {
		return paypswstate;
	}

	public void setPaypswstate (int paypswstate) {
		this.paypswstate = paypswstate;
	}

	public int getPoint () {
		return point;
	}

	public void setPoint (int point) {
		this.point = point;
	}

	public String getReal_name () {
		return real_name;
	}

	public void setReal_name (String real_name) {
		this.real_name = real_name;
	}

	public int getSign_week () {
		return sign_week;
	}

	public void setSign_week (int sign_week) {
		this.sign_week = sign_week;
	}

	public int getToday_sign () {
		return today_sign;
	}

	public void setToday_sign (int today_sign) {
		this.today_sign = today_sign;
	}

	public int getUserid () {
		return userid;
	}

	public void setUserid (int userid) {
		this.userid = userid;
	}

	public int getVipCount () {
		return vipCount;
	}

	public void setVipCount (int vipCount) {
		this.vipCount = vipCount;
	}
}
