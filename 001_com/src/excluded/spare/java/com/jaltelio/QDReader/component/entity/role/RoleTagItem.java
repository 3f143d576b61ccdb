/*
 * Stores one tag attached to a role, with its ids, name, like and dislike counts and a like
 * status. It is a plain bean; each getter returns what its setter last stored, starting from 0 or
 * null.
 */
package com.jaltelio.QDReader.component.entity.role;

import com.android.internal.util.Predicate;

public class RoleTagItem {

    /**
     * TagId, RoleId and Guid are long, while the counts and LikeStatus are int.
     */
    private long TagId;
    private long RoleId;
    private long Guid;
    /**
     * Dislikes and Likes are independent counters; no method here updates one when the other
     * changes.
     */
    private int Dislikes;
    private int Likes;
    private int LikeStatus;
    private String TagName;

    public RoleTagItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public long getTagId() {
        return TagId;
    }

    public void setTagId(long TagId) {
        this.TagId = TagId;
    }

    public long getRoleId() {
        return RoleId;
    }

    public void setRoleId(long RoleId) {
        this.RoleId = RoleId;
    }

    public long getGuid() {
        return Guid;
    }

    public void setGuid(long Guid) {
        this.Guid = Guid;
    }

    public int getLikes() {
        return Likes;
    }

    public void setLikes(int Likes) {
        this.Likes = Likes;
    }

    public int getDislikes() {
        return Dislikes;
    }

    public void setDislikes(int Dislikes) {
        this.Dislikes = Dislikes;
    }

    public int getLikeStatus() {
        return LikeStatus;
    }

    /**
     * Any int is stored as given; nothing here limits LikeStatus to a set of values.
     */
    public void setLikeStatus(int LikeStatus) {
        this.LikeStatus = LikeStatus;
    }

    public String getTagName() {
        return TagName;
    }

    public void setTagName(String TagName) {
        this.TagName = TagName;
    }
}
