/*
 * Read-only BaseResult subclass bundling an AuntDetail, one comment, highPerc and skills strings,
 * and an int totalNum that defaults to 0.
 */
package com.fenrotix.uncleserver.result;

import com.fenrotix.uncleserver.data.model.AuntDetail;
import com.fenrotix.uncleserver.data.model.CommentListBean;

public class AuntDetailDataResult extends BaseResult {
    private AuntDetail auntInfo;
    private AutoCommentBean autoComment;
    private String highPerc;
    private String skills;
    private int totalNum;

    public AuntDetail getAuntInfo() {
        return auntInfo;
    }

    public AutoCommentBean getAutoComment() {
        return autoComment;
    }

    public String getHighPerc() {
        return highPerc;
    }

    public String getSkills() {
        return skills;
    }

    public int getTotalNum() {
        return totalNum;
    }

    /**
     * Empty subclass of CommentListBean, giving the autoComment field its own nested type.
     */
    public static class AutoCommentBean extends CommentListBean {
    }
}
