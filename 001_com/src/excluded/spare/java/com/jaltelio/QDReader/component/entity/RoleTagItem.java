/*
 * Describes one tag attached to a role, with its ids, name, like and dislike counts and the
 * current like status. The fields are independent plain values: setting LikeStatus does not change
 * Likes or Dislikes, so a caller that toggles a like must update the counts itself. Each setter
 * stores its value as given with no range check, so negative counts pass through.
 */
package com.jaltelio.QDReader.component.entity;

import com.android.internal.util.Predicate;

public class RoleTagItem {
    private long TagId;
    private long RoleId;
    private long Guid;
    private int Likes;
    private int Dislikes;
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

}
