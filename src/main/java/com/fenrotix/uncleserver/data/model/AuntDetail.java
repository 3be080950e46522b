/*
 * Serializable holder for one person's full profile: identity, personal attributes, work history,
 * company link, counts and a share link, each with a getter and setter and no logic. Several
 * fields have different types from same-named fields in Aunt. auntid is a String here but an int
 * there, age an int here but a String there, and king_state an int here but a String there. Moving
 * data between the two classes therefore needs parsing or formatting.
 */
package com.fenrotix.uncleserver.data.model;

import java.io.Serializable;

public class AuntDetail implements Serializable {

    private String origin_place;
    private float score;
    /**
     * islike is an int flag, not a boolean, so callers test its numeric value.
     */
    private int islike;
    private String self_comment;
    private String avatarurl;
    private String name;
    /**
     * For example, an id "12" stored here matches 12 in Aunt only after Integer.parseInt or
     * String.valueOf converts one side.
     */
    private String auntid;
    private int age;
    private String nation;
    private String language;
    private String culture;
    private String register;
    private String religion;
    private String political;
    private String zodiacl;
    private String constellation;
    /**
     * Weight and height are stored exactly as supplied, with no unit or range check.
     */
    private String weight;
    private String height;
    private String marriage;
    private String work_his;
    private String company_name;
    private String company_id;
    private int king_state;
    /**
     * order_sumcount defaults to null because it is a String, while lickcount below is an int and
     * defaults to 0.
     */
    private String order_sumcount;
    /**
     * share_url is stored as given; nothing here checks or builds it.
     */
    private String share_url;
    private int lickcount;
    /**
     * Defaults to false, and no constructor sets it, so it becomes true only after
     * setFromtoplist(true).
     */
    private boolean fromtoplist;

    public boolean isFromtoplist() {
        return fromtoplist;
    }

    public void setFromtoplist(boolean fromtoplist) {
        this.fromtoplist = fromtoplist;
    }

    public String getOrder_sumcount() {
        return order_sumcount;
    }

    public void setOrder_sumcount(String order_sumcount) {
        this.order_sumcount = order_sumcount;
    }

    public int getKing_state() {
        return king_state;
    }

    public void setKing_state(int king_state) {
        this.king_state = king_state;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * Returns the id as stored, which is null if it was never set; an int id would read 0 instead.
     */
    public String getAuntid() {
		return auntid;
	}

	public void setAuntid(String auntid) {
		this.auntid = auntid;
	}

	public String getOrigin_place() {
		return origin_place;
	}

	public void setOrigin_place(String origin_place) {
		this.origin_place = origin_place;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public int getIslike() {
		return islike;
	}

	public void setIslike(int islike) {
		this.islike = islike;
	}

	public String getSelf_comment() {
		return self_comment;
	}

	public void setSelf_comment(String self_comment) {
		this.self_comment = self_comment;
	}

	public String getAvatarurl() {
		return avatarurl;
	}

	public void setAvatarurl(String avatarurl) {
		this.avatarurl = avatarurl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}


	public String getNation() {
		return nation;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getCulture() {
		return culture;
	}

	public void setCulture(String culture) {
		this.culture = culture;
	}

	public String getRegister() {
		return register;
	}

	public void setRegister(String register) {
		this.register = register;
	}

	public String getReligion() {
		return religion;
	}

	public void setReligion(String religion) {
		this.religion = religion;
	}

	public String getPolitical() {
		return political;
	}

	public void setPolitical(String political) {
		this.political = political;
	}

	public String getZodiacl() {
		return zodiacl;
	}

	public void setZodiacl(String zodiacl) {
		this.zodiacl = zodiacl;
	}

	public String getConstellation() {
		return constellation;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}


	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getMarriage() {
		return marriage;
	}

	public void setMarriage(String marriage) {
		this.marriage = marriage;
	}

	public String getWork_his() {
		return work_his;
	}

	public void setWork_his(String work_his) {
		this.work_his = work_his;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public int getLickcount() {
		return lickcount;
	}

	public void setLickcount(int lickcount) {
		this.lickcount = lickcount;
	}


}
