/*
 * Declares no members, so all state and methods come from the nested class
 * TopAuntsBean.PagePicBean.
 */
package com.fenrotix.uncleserver.data.model;

public class BannerValue extends TopAuntsBean.PagePicBean {
}
