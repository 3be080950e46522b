/*
 * Holds app-wide constants and shared static state that screens read and write directly. The final
 * fields are fixed strings and two fixed city lists. The non-final fields, such as city,
 * ORDERFORRK and ORDERTYPE, start at the defaults given here and change only when some screen
 * assigns them. TaoCanDataRule pairs each tracked page or click with a number string, which
 * getPageNum returns.
 */
package com.fenrotix.uncleserver.Common;

import java.util.Arrays;
import java.util.List;

/**
 * 全局常量与当前城市等全局状态
 */
public class Constants {

    /**
     * BaseParam 的 appid 为 APPID_ANDROID + "_" + 版本号
     */
    public static final String APPID_ANDROID = "android";

    /**
     * 未定位或无城市时使用的默认城市
     */
    public static final String DEFAULT_CITY = "诸暨市";

    /**
     * 换阿姨单价（元）
     */
    public static final String CHANGEPRICE = "50";

    /**
     * 绍兴、南京两地的区县（新年活动按城市分页面）
     */
    public static final List<String> shaoxingList = Arrays.asList("绍兴市", "越城区", "柯桥区", "上虞区", "嵊州市", "新昌县");
    /**
     * Both lists come from Arrays.asList, so they are fixed-size: set works, but add or remove
     * throws UnsupportedOperationException.
     */
    public static final List<String> nanjingList = Arrays.asList("南京市", "玄武区", "秦淮区", "建邺区", "鼓楼区", "浦口区",
            "栖霞区", "雨花台区", "江宁区", "六合区", "溧水区", "高淳区");

    /**
     * Empty until assigned; OldSpportBookActivity treats an empty city as DEFAULT_CITY.
     */
    public static String city = "";//当前城市（区县级）
    public static String city_code = "";//城市编码
    public static String big_city = "";//地级市
    public static String areaName = "";
    public static String aoiName = "";
    public static String ADDREASS = "";
    public static String myplace = "";
    /**
     * Null until assigned, unlike the string fields above, which start empty.
     */
    public static String days;//可预约天数

    /**
     * 订单列表分流类型：4 普通订单，5 套餐预约后回到列表
     */
    public static int ORDERFORRK = 4;
    /**
     * 订单列表当前分类（ordertriage）：1 全部 2 进行中 3 待支付 4 待评价
     */
    public static int ORDERTYPE = 1;

    /**
     * 套餐相关页面的访问统计编号
     */
    public enum TaoCanDataRule {
        Taocan_page("201"),
        Order_page("202"),
        Order_click("203"),
        Payment_Page("204"),
        Payment_click("205");

        private final String pageNum;

        TaoCanDataRule(String pageNum) {
            this.pageNum = pageNum;
        }

        public String getPageNum() {
            return pageNum;
        }
    }
}
