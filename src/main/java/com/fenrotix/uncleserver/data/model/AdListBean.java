/*
 * Holds six fields of one listed entry, each with a plain getter and setter and no checks or
 * logic. The empty constructor leaves the Strings null and the ints 0 until the setters run.
 */
package com.fenrotix.uncleserver.data.model;

public class AdListBean {

	private String addtime;
	private String bannerTypeName;
	private String city;
	private int dataid;
	private String picurl;
	/**
	 * The sort value is only stored here; any ordering by it is left to callers.
	 */
	private int sort;

	public AdListBean(){

	}


	public String getAddtime () {
		return addtime;
	}

	public void setAddtime (String addtime) {
		this.addtime = addtime;
	}

	public String getBannerTypeName () {
		return bannerTypeName;
	}

	public void setBannerTypeName (String bannerTypeName) {
		this.bannerTypeName = bannerTypeName;
	}

	public String getCity () {
		return city;
	}

	public void setCity (String city) {
		this.city = city;
	}

	public int getDataid () {
		return dataid;
	}

	public void setDataid (int dataid) {
		this.dataid = dataid;
	}

	public String getPicurl () {
		return picurl;
	}

	public void setPicurl (String picurl) {
		this.picurl = picurl;
	}

	public int getSort () {
		return sort;
	}

	public void setSort (int sort) {
		this.sort = sort;
	}
}
