/*
 * Holds a total count, a list of comment items as UGCBaseItem objects, and the delete-permission
 * flag described on its field.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.repository.entity.richtext.base.UGCBaseItem;

import java.util.List;

/**
 * @className：CommentEntity
 * @description：comment实体类
 */

public class CommentEntity {

    /**
     * Held apart from the list, so it need not equal the size of CommentList.
     */
    private int TotalCount;
    private List<UGCBaseItem> CommentList;
    /**
     * 1 when the user may delete the comments on the role (otherwise they can only report them).
     */
    private int CanDelRoleComment;

    public CommentEntity() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    public List<UGCBaseItem> getCommentList() {
        return CommentList;
    }

    public void setCommentList(List<UGCBaseItem> commentList) {
        CommentList = commentList;
    }

    /**
     * There is only a getter, so the value is 0 unless something writes the private field
     * directly.
     */
    public int getCanDelRoleComment() {
        return CanDelRoleComment;
    }
}
