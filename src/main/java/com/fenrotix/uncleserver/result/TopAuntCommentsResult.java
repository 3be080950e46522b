/*
 * Extends BaseResult with a getter-only list of CommentListBean comments.
 */
package com.fenrotix.uncleserver.result;

import com.fenrotix.uncleserver.data.model.CommentListBean;

import java.util.List;

public class TopAuntCommentsResult extends BaseResult {
    private List<CommentListBean> commentList;

    public List<CommentListBean> getCommentList() {
        return commentList;
    }
}
