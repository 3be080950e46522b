package com.fenrotix.uncleserver;

/**
 * Data-binding output: ids of the bindable properties and layout variables. The ids are the ones
 * the checked-in bindings and ChooseHouseBean use.
 */
public class BR {
    public static final int _all = 0;
    public static final int secondListBean = 1;
    public static final int hour_text = 2;
    public static final int isChoose = 3;
    public static final int eventproxy = 4;
    public static final int imgUrl = 5;
    public static final int hour = 6;
    public static final int houseSquareBean = 7;
    public static final int price = 8;
    public static final int state = 9;
    public static final int img_content = 10;
    public static final int chooseHouseBean = 11;
    public static final int img_title = 12;
    public static final int desc = 13;
}
