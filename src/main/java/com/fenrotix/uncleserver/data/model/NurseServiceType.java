/*
 * Groups lists of HealthCheckResult.FirstListBean.SecondListBean items into five content lists,
 * plus a list of titles. The constructor creates all six lists as empty ArrayLists, so callers can
 * append to them right away.
 */
package com.fenrotix.uncleserver.data.model;

import com.fenrotix.uncleserver.result.HealthCheckResult;

import java.util.ArrayList;
import java.util.List;

public class NurseServiceType {
    /**
     * The five lists are public and can be reassigned directly, bypassing the getters. After such
     * a reassignment, a getter returns whatever was assigned, including null.
     */
    public List<HealthCheckResult.FirstListBean.SecondListBean> content_one;
    public List<HealthCheckResult.FirstListBean.SecondListBean> content_two;
    public List<HealthCheckResult.FirstListBean.SecondListBean> content_three;
    public List<HealthCheckResult.FirstListBean.SecondListBean> content_four;
    public List<HealthCheckResult.FirstListBean.SecondListBean> content_five;


    public List<HealthCheckResult.FirstListBean.SecondListBean> getContentOne() {
        return content_one;
    }

    public List<HealthCheckResult.FirstListBean.SecondListBean> getContentTwo() {
        return content_two;
    }

    public List<HealthCheckResult.FirstListBean.SecondListBean> getContentThree() {
        return content_three;
    }

    public List<HealthCheckResult.FirstListBean.SecondListBean> getContentFour() {
        return content_four;
    }

    /**
     * Holds a reference of this same type. The constructor does not set it, so it starts as null.
     */
    public NurseServiceType nurseServiceType;

    public List<String> titleList;


    /**
     * Construction delegates to initContentData, so every list exists before any getter is called.
     */
    public NurseServiceType() {

        initContentData();
    }

    /**
     * Package-private. Calling it again replaces every list, including titleList, with a new empty
     * one and drops the earlier contents.
     */
    void initContentData() {


        titleList = new ArrayList<>();


        content_one = new ArrayList<>();
        content_two = new ArrayList<>();
        content_three = new ArrayList<>();
        content_four = new ArrayList<>();
        content_five = new ArrayList<>();

    }
}
