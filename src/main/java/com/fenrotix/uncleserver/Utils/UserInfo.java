/*
 * Keeps a user's profile, account and session values in fields and mirrors most of them to the
 * private SharedPreferences file "UserInfoFile". The constructor reads the stored keys once,
 * falling back to 0, 0f or "" when a key is absent. After that, every getter answers from the
 * fields alone. Most setters update their field and then commit that one key through a fresh
 * editor. saveUserInfo copies a whole data-model object into the fields and the file with a single
 * commit, and delUserInfo empties the file and resets the fields. Location, area, category-array,
 * myplace and fileid values live only in memory and are not reloaded by a new instance.
 */
package com.fenrotix.uncleserver.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class UserInfo {
    /**
     * Read from and written to PREF_KEY_MEMBER_ID; 0 means the key was absent or delUserInfo has
     * run.
     */
    private int userid;
    /**
     * Persisted under the key spelled AVATATUTL. The constructor, setAvatarurl and saveUserInfo
     * all use that exact spelling, so changing it in only one place would leave stored values
     * unread.
     */
    private String avatarurl;
    private String phone;
    private String tel;
    private String real_name;
    private String sex;
    private String birthday;
    /**
     * Stored under VIP, while the matching levelname goes under VIP_NAME.
     */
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
     * Written with putFloat and read with getFloat, so any other code reading BALANCE from the
     * same file has to read it as a float too.
     */
    private float balance;
    private int sign_week;
    private int today_sign;
    private int couponcount;
    /**
     * Kept as its own int under HASCOUPON, separate from couponcount; this class never derives one
     * from the other.
     */
    private int hascoupon;
    private int paypswstate;
    private String title;
    private String categorystr;
    private String condition;
    private String timeline;
    private String price;
    private String prof;
    /**
     * The constructor sets this to "" instead of reading a key. setPush_openid writes
     * PREF_PUSH_ID, but that key is never loaded back, so a new instance starts empty again.
     */
    private String push_openid;
    private String accesstoken;

    /**
     * In memory only. The setter stores the caller's array reference as given, so later changes to
     * that array show through the getter.
     */
    private Integer[] urbanUvailableCategories;

    public Integer[] getUrbanUvailableCategories() {
        return urbanUvailableCategories;
    }

    public void setUrbanUvailableCategories(Integer[] urbanUvailableCategories) {
        this.urbanUvailableCategories = urbanUvailableCategories;
    }

    /**
     * Loaded from TOKEN_TIME and reset by delUserInfo. saveUserInfo leaves it untouched, so only
     * setTokentime changes the stored value.
     */
    private String tokentime;

    /**
     * This field and the location fields after it are held in memory only. Their setters do not
     * write the preferences file, and delUserInfo does not reset them.
     */
    private String areaName;

    private String province;

    private String big_city;

    private String choose_city_code;

    private String choose_city;

    private String area;
    private String aoiName;

    private int Latitude;

    private int Longitude;

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getBig_city() {
        return big_city;
    }

    public void setBig_city(String big_city) {
        this.big_city = big_city;
    }

    public String getChoose_city_code() {
        return choose_city_code;
    }

    public void setChoose_city_code(String choose_city_code) {
        this.choose_city_code = choose_city_code;
    }

    public String getChoose_city() {
        return choose_city;
    }

    public void setChoose_city(String choose_city) {
        this.choose_city = choose_city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCompany_invite_state() {
        return company_invite_state;
    }

    public void setCompany_invite_state(String company_invite_state) {
        this.company_invite_state = company_invite_state;
        // Each persisting setter follows this pattern: take a new editor into mEditor, put one
        // key, then commit() synchronously on the calling thread, so the value is on disk by the
        // time the setter returns.
        mEditor = mUserInfo.edit();
        mEditor.putString("COMPANY_INVITE_STATE", this.company_invite_state);
        mEditor.commit();
    }

    private String company_invite_state;

    public int getHascoupon() {
        return hascoupon;
    }

    public void setHascoupon(int hascoupon) {
        this.hascoupon = hascoupon;
        mEditor = mUserInfo.edit();
        mEditor.putInt("HASCOUPON", this.hascoupon);
        mEditor.commit();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        mEditor = mUserInfo.edit();
        mEditor.putString("TITLE", this.title);
        mEditor.commit();
    }

    public String getCategorystr() {
        return categorystr;
    }

    public void setCategorystr(String categorystr) {
        this.categorystr = categorystr;
        mEditor = mUserInfo.edit();
        mEditor.putString("CATEGORYSTR", this.categorystr);
        mEditor.commit();
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
        mEditor = mUserInfo.edit();
        mEditor.putString("CONDITION", this.condition);
        mEditor.commit();
    }

    public String getTimeline() {
        return timeline;
    }

    public void setTimeline(String timeline) {
        this.timeline = timeline;
        mEditor = mUserInfo.edit();
        mEditor.putString("TIMELINE", this.timeline);
        mEditor.commit();
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
        mEditor = mUserInfo.edit();
        mEditor.putString("PRICE", this.price);
        mEditor.commit();
    }

    public String getProf() {
        return prof;
    }

    public void setProf(String prof) {
        this.prof = prof;
        mEditor = mUserInfo.edit();
        mEditor.putString("PROF", this.prof);
        mEditor.commit();
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
        mEditor = mUserInfo.edit();
        mEditor.putString("PREF_KEY_TEL", this.tel);
        mEditor.commit();
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
        mEditor = mUserInfo.edit();
        mEditor.putString("PREF_KEY_REAL_NAME", this.real_name);
        mEditor.commit();
    }

    public String getLevelname() {
        return levelname;
    }

    public void setLevelname(String levelname) {
        this.levelname = levelname;
        mEditor = mUserInfo.edit();
        mEditor.putString("VIP_NAME", this.levelname);
        mEditor.commit();
    }

    public String getQq_id() {
        return qq_id;
    }

    public void setQq_id(String qq_id) {
        this.qq_id = qq_id;
        mEditor = mUserInfo.edit();
        mEditor.putString("QQ_ID", this.qq_id);
        mEditor.commit();
    }

    public String getSina_id() {
        return sina_id;
    }

    public void setSina_id(String sina_id) {
        this.sina_id = sina_id;
        mEditor = mUserInfo.edit();
        mEditor.putString("SINA_ID", this.sina_id);
        mEditor.commit();
    }

    public String getWx_id() {
        return wx_id;
    }

    public void setWx_id(String wx_id) {
        this.wx_id = wx_id;
        mEditor = mUserInfo.edit();
        mEditor.putString("WX_ID", this.wx_id);
        mEditor.commit();
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
        mEditor = mUserInfo.edit();
        mEditor.putString("SIGNATURE", this.signature);
        mEditor.commit();
    }

    public int getSign_week() {
        return sign_week;
    }

    public void setSign_week(int sign_week) {
        this.sign_week = sign_week;
        mEditor = mUserInfo.edit();
        mEditor.putInt("SIGN_WEEK", this.sign_week);
        mEditor.commit();
    }

    public int getCouponcount() {
        return couponcount;
    }

    public void setCouponcount(int couponcount) {
        this.couponcount = couponcount;
        mEditor = mUserInfo.edit();
        mEditor.putInt("COUPONCOUNT", this.couponcount);
        mEditor.commit();
    }

    /**
     * Starts at 0 and is never written to the preferences file.
     */
    private int fileid;
    private Context mContext;
    /**
     * Backing preferences for every read in the constructor and every later write. The constructor
     * binds it to UserInfoFile, and setmUserInfo can replace it.
     */
    private SharedPreferences mUserInfo;
    /**
     * Holds whichever editor the most recent write created; it stays null until the first write.
     */
    private SharedPreferences.Editor mEditor;

    /**
     * The context must be non-null, since getSharedPreferences is called on it straight away.
     */
    public UserInfo(Context context)
    {
        fileid = 0;
        push_openid="";
        mContext = context;
        mUserInfo = mContext.getSharedPreferences("UserInfoFile",
                Context.MODE_PRIVATE);
        // Each read uses the same key that its setter and saveUserInfo write. When the key has
        // never been stored or the file was cleared, the read yields 0, 0f or "".
        userid = mUserInfo.getInt("PREF_KEY_MEMBER_ID", 0);
        phone = mUserInfo.getString("PREF_KEY_PHONE","");
        tel = mUserInfo.getString("PREF_KEY_TEL","");
        real_name = mUserInfo.getString("PREF_KEY_REAL_NAME", "");
        avatarurl = mUserInfo.getString("AVATATUTL", "");
        sex = mUserInfo.getString("SEX", "");
        birthday = mUserInfo.getString("BIRTHDAY", "");
        level = mUserInfo.getInt("VIP", 0);
        levelname = mUserInfo.getString("VIP_NAME", "");
        qq_id = mUserInfo.getString("QQ_ID", "");
        sina_id = mUserInfo.getString("SINA_ID", "");
        wx_id = mUserInfo.getString("WX_ID", "");
        signature = mUserInfo.getString("SIGNATURE", "");
        point = mUserInfo.getInt("POINT", 0);
        balance = mUserInfo.getFloat("BALANCE", 0f);
        sign_week = mUserInfo.getInt("SIGN_WEEK", 0);
        // Lowercase key, unlike most others. setToday_sign and saveUserInfo use the same lowercase
        // today_sign, so renaming it means changing all three places.
        today_sign = mUserInfo.getInt("today_sign", 0);
        couponcount = mUserInfo.getInt("COUPONCOUNT", 0);
        accesstoken = mUserInfo.getString("PREF_KEY_ACCESS_TOKEN",
                "");
        invitationed_state=mUserInfo.getString("INVITATIONED_STATE","");
        invitation_code=mUserInfo.getString("INVITATION_CODE","");
        hascoupon = mUserInfo.getInt("HASCOUPON", 0);
        title = mUserInfo.getString("TITLE", "");;
        categorystr = mUserInfo.getString("CATEGORYSTR", "");;
        condition = mUserInfo.getString("CONDITION", "");;
        timeline = mUserInfo.getString("TIMELINE", "");;
        price = mUserInfo.getString("PRICE", "");
        prof = mUserInfo.getString("PROF", "");
        tokentime=mUserInfo.getString("TOKEN_TIME", "");
        // Also lowercase; it matches setPaypswstate and saveUserInfo exactly.
        paypswstate = mUserInfo.getInt("paypswstate", 0);
        company_invite_state = mUserInfo.getString("COMPANY_INVITE_STATE", "");;
    }
    /**
     * Exposes the underlying preferences so callers can read keys directly, bypassing the cached
     * fields.
     */
    public SharedPreferences getmUserInfo() {
        return mUserInfo;
    }

    /**
     * Later writes go to the given preferences. The fields keep the values loaded in the
     * constructor, because nothing is read again.
     */
    public void setmUserInfo(SharedPreferences mUserInfo) {
        this.mUserInfo = mUserInfo;
    }

    public SharedPreferences.Editor getmEditor() {
        return mEditor;
    }

    /**
     * Every writing method here takes a fresh editor before putting values. An editor set here is
     * therefore only what getmEditor returns until the next write.
     */
    public void setmEditor(SharedPreferences.Editor mEditor) {
        this.mEditor = mEditor;
    }

    public int getToday_sign() {
        return today_sign;
    }

    public void setToday_sign(int today_sign) {
        this.today_sign = today_sign;
        mEditor = mUserInfo.edit();
        mEditor.putInt("today_sign", this.today_sign);
        mEditor.commit();
    }

    public String getMyplace() {
        return myplace;
    }

    /**
     * Not persisted; the value lasts only as long as this instance.
     */
    public void setMyplace(String myplace) {
        this.myplace = myplace;
    }

    public int getLatitude() {
        return Latitude;
    }

    /**
     * Stores the int exactly as given, with no scaling, and does not persist it.
     */
    public void setLatitude(int latitude) {
        Latitude = latitude;
    }

    public int getLongitude() {
        return Longitude;
    }

    public void setLongitude(int longitude) {
        Longitude = longitude;
    }

    private String myplace;

    public String getAoiName() {
        return aoiName;
    }

    public void setAoiName(String aoiName) {
        this.aoiName = aoiName;
    }

    public int getPaypswstate() {
        return paypswstate;
    }

    public void setPaypswstate(int paypswstate) {
        this.paypswstate = paypswstate;
        mEditor = mUserInfo.edit();
        mEditor.putInt("paypswstate", this.paypswstate);
        mEditor.commit();
    }

    /**
     * userInfo must be non-null, and each of its getters is called twice, once for the put and
     * once for the field. A null string from the model goes into putString(key, null), which
     * SharedPreferences treats as removing the key, so a later constructor reads "" for it.
     * tokentime, push_openid and the in-memory location fields are not touched.
     */
    public void saveUserInfo(com.fenrotix.uncleserver.data.model.UserInfo userInfo) {
        mEditor = mUserInfo.edit();
        mEditor.putInt("PREF_KEY_MEMBER_ID", userInfo.getUserid());
        mEditor.putString("PREF_KEY_PHONE", userInfo.getPhone());
        mEditor.putString("PREF_KEY_TEL", userInfo.getTel());
        mEditor.putString("PREF_KEY_REAL_NAME", userInfo.getReal_name());
        mEditor.putString("AVATATUTL", userInfo.getAvatarurl());
        mEditor.putString("SEX", userInfo.getSex());
        mEditor.putString("BIRTHDAY", userInfo.getBirthday());
        mEditor.putInt("VIP", userInfo.getLevel());
        mEditor.putString("VIP_NAME", userInfo.getLevelname());
        mEditor.putString("QQ_ID", userInfo.getQq_id());
        mEditor.putString("SINA_ID", userInfo.getSina_id());
        mEditor.putString("WX_ID", userInfo.getWx_id());
        mEditor.putString("SIGNATURE", userInfo.getSignature());
        mEditor.putString("INVITATION_CODE", userInfo.getInvitation_code());
        mEditor.putString("INVITATIONED_STATE", userInfo.getInvitationed_state());
        mEditor.putInt("POINT", userInfo.getPoint());
        mEditor.putFloat("BALANCE", userInfo.getBalance());
        mEditor.putInt("SIGN_WEEK", userInfo.getSign_week());
        mEditor.putInt("today_sign", userInfo.getToday_sign());
        mEditor.putInt("COUPONCOUNT", userInfo.getCouponcount());
        mEditor.putInt("HASCOUPON", userInfo.getHascoupon());
        mEditor.putString("TITLE", userInfo.getTitle());
        mEditor.putString("CATEGORYSTR", userInfo.getCategorystr());
        mEditor.putString("CONDITION", userInfo.getCondition());
        mEditor.putString("TIMELINE", userInfo.getTimeline());
        mEditor.putString("PRICE", userInfo.getPrice());
        mEditor.putString("PROF", userInfo.getProf());
        mEditor.putInt("paypswstate", userInfo.getPaypswstate());
        mEditor.putString("PREF_KEY_ACCESS_TOKEN", userInfo.getAccesstoken());
        mEditor.putString("COMPANY_INVITE_STATE", userInfo.getCompany_invite_state());
        // In-memory fields are updated after the puts are queued and before the commit.
        invitation_code=userInfo.getInvitation_code();
        this.point = userInfo.getPoint();
        this.balance = userInfo.getBalance();
        this.sign_week = userInfo.getSign_week();
        invitationed_state=userInfo.getInvitationed_state();
        this.userid = userInfo.getUserid();
        this.phone = userInfo.getPhone();
        this.tel = userInfo.getTel();
        this.real_name = userInfo.getReal_name();
        this.avatarurl = userInfo.getAvatarurl();
        this.sex = userInfo.getSex();
        this.birthday = userInfo.getBirthday();
        this.level = userInfo.getLevel();
        this.levelname = userInfo.getLevelname();
        this.qq_id = userInfo.getQq_id();
        this.sina_id = userInfo.getSina_id();
        this.wx_id = userInfo.getWx_id();
        this.signature = userInfo.getSignature();
        this.today_sign = userInfo.getToday_sign();
        this.couponcount = userInfo.getCouponcount();
        this.accesstoken = userInfo.getAccesstoken();
        this.hascoupon = userInfo.getHascoupon();
        this.title = userInfo.getTitle();
        this.categorystr = userInfo.getCategorystr();
        this.condition = userInfo.getCondition();
        this.timeline = userInfo.getTimeline();
        this.price = userInfo.getPrice();
        this.prof = userInfo.getProf();
        this.paypswstate = userInfo.getPaypswstate();
        this.company_invite_state = userInfo.getCompany_invite_state();
        // One commit applies every queued key together. The fields above already hold the new
        // values, whatever commit returns.
        mEditor.commit();
    }
    /**
     * clear() removes every key in UserInfoFile, including PREF_PUSH_ID and TOKEN_TIME, not only
     * the ones whose fields are reset below. push_openid, fileid, the category array and the
     * location fields keep their in-memory values.
     */
    public void delUserInfo(){
        mEditor = mUserInfo.edit();
        // SharedPreferences applies clear() before any puts made on the same editor. This editor
        // adds none, so the commit leaves the file empty.
        mEditor.clear();
        userid=0;
        phone="";
        tel="";
        real_name="";
        avatarurl="";
        sex="";
        birthday="";
        level=0;
        levelname="";
        qq_id="";
        sina_id="";
        wx_id="";
        signature="";
        point=0;
        // Assigning int 0 to the float field gives 0f, which matches the constructor's default for
        // BALANCE.
        balance=0;
        sign_week=0;
        today_sign=0;
        couponcount=0;
        accesstoken="";
        hascoupon=0;
        title="";
        categorystr="";
        condition="";
        timeline="";
        prof="";
        price="";
        paypswstate=0;
        invitation_code="";
        invitationed_state="";
        company_invite_state="";
        tokentime="";
        mEditor.commit();
    }
    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
        mEditor = mUserInfo.edit();
        mEditor.putInt("POINT", this.point);
        mEditor.commit();
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
        mEditor = mUserInfo.edit();
        mEditor.putFloat("BALANCE", this.balance);
        mEditor.commit();
    }

    public String getPush_openid() {
        return push_openid;
    }

    public void setPush_openid(String push_openid) {
        this.push_openid = push_openid;
        mEditor = mUserInfo.edit();
        mEditor.putString("PREF_PUSH_ID", this.push_openid);
        mEditor.commit();
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
        mEditor = mUserInfo.edit();
        mEditor.putInt("VIP", this.level);
        mEditor.commit();
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
        mEditor = mUserInfo.edit();
        mEditor.putString("SEX", this.sex);
        mEditor.commit();
    }

    public int getFileid() {
        return fileid;
    }

    public void setFileid(int fileid) {
        this.fileid = fileid;
    }

    public Context getmContext() {
        return mContext;
    }

    /**
     * Replaces only the stored context; mUserInfo stays bound to the preferences obtained in the
     * constructor.
     */
    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
        mEditor = mUserInfo.edit();
        mEditor.putInt("PREF_KEY_MEMBER_ID", this.userid);
        mEditor.commit();
    }

    public String getAvatarurl() {
        return avatarurl;
    }

    public void setAvatarurl(String avatarurl) {
        this.avatarurl = avatarurl;
        mEditor = mUserInfo.edit();
        mEditor.putString("AVATATUTL", this.avatarurl);
        mEditor.commit();
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
        mEditor = mUserInfo.edit();
        mEditor.putString("PREF_KEY_PHONE", this.phone);
        mEditor.commit();
    }

    public String getAccesstoken() {
        return accesstoken;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
        mEditor = mUserInfo.edit();
        mEditor.putString("PREF_KEY_ACCESS_TOKEN", this.accesstoken);
        mEditor.commit();
    }

    public String getTokentime() {
        return tokentime;
    }

    public void setTokentime(String tokentime) {
        this.tokentime = tokentime;
        mEditor = mUserInfo.edit();
        mEditor.putString("TOKEN_TIME", this.tokentime);
        mEditor.commit();
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
        mEditor = mUserInfo.edit();
        mEditor.putString("BIRTHDAY", this.birthday);
        mEditor.commit();
    }

    public String getInvitation_code() {
        return invitation_code;
    }

    public void setInvitation_code(String invitation_code) {
        this.invitation_code = invitation_code;
        mEditor = mUserInfo.edit();
        mEditor.putString("INVITATION_CODE", this.invitation_code);
        mEditor.commit();
    }

    public String getInvitationed_state() {
        return invitationed_state;
    }

    public void setInvitationed_state(String invitationed_state) {
        this.invitationed_state = invitationed_state;
        mEditor = mUserInfo.edit();
        mEditor.putString("INVITATIONED_STATE", this.invitationed_state);
        mEditor.commit();
    }
}
