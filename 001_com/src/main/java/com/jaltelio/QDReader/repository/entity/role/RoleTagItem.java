/*
 * Holds one tag on a role as a mutable Serializable bean, with long ids, like and dislike counts,
 * a like status, a review status and a type, all read and written through plain accessors with no
 * checks.
 */
package com.jaltelio.QDReader.repository.entity.role;

import com.android.internal.util.Predicate;
import java.io.Serializable;

public class RoleTagItem implements Serializable {

    private long TagId;
    private long RoleId;
    private long Guid;
    private int Likes;
    private int Dislikes;
    private String TagName;
    private int LikeStatus;
    /**
     * A newly built item has Status 0 because int fields default to zero, so it reads as the state
     * named in the inline note until setStatus runs.
     */
    private int Status;//0 审核中
    // Set by the view, not the server: 1 marks the birthday greeting item.
    private int TagType;

    public RoleTagItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public long getTagId() {
        return TagId;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public void setTagId(long tagId) {
        TagId = tagId;
    }

    public long getRoleId() {
        return RoleId;
    }

    public void setRoleId(long roleId) {
        RoleId = roleId;
    }

    public long getGuid() {
        return Guid;
    }

    public void setGuid(long guid) {
        Guid = guid;
    }

    public int getLikes() {
        return Likes;
    }

    public void setLikes(int likes) {
        Likes = likes;
    }

    public int getDislikes() {
        return Dislikes;
    }

    public void setDislikes(int dislikes) {
        Dislikes = dislikes;
    }

    public int getLikeStatus() {
        return LikeStatus;
    }

    public void setLikeStatus(int likeStatus) {
        LikeStatus = likeStatus;
    }

    public String getTagName() {
        return TagName;
    }

    public void setTagName(String tagName) {
        TagName = tagName;
    }

    public int getTagType() {
        return TagType;
    }

    public void setTagType(int tagType) {
        TagType = tagType;
    }
}
