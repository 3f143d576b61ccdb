/*
 * Describes one role of a book: ids, name, position, like count, like state, two like icon strings
 * and the role's tags. Its accessors store and return fields exactly as they are, with no checks.
 */
package com.jaltelio.QDReader.component.entity;

import com.android.internal.util.Predicate;

import java.util.ArrayList;

public class RoleItem {
    private long RoleId;
    private long BookId;
    /**
     * Col starts as "role" and has no accessor in this class, so nothing here ever changes it.
     */
    private String Col = "role";
    private String RoleName;
    private String Position;
    private int Likes;
    private int LikeStatus;
    private int LikeIconStatus;
    private String LikeIconBefore;
    private String LikeIconAfter;
    /**
     * Null until setTagList is called, so callers that iterate over it must handle that case.
     */
    private ArrayList<RoleTagItem> TagList;

    public RoleItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Returns the stored list itself rather than a copy, so adding or removing tags through the
     * result edits this item's tags.
     */
    public ArrayList<RoleTagItem> getTagList() {
        return TagList;
    }

    public void setTagList(ArrayList<RoleTagItem> tagList) {
        TagList = tagList;
    }

    public long getRoleId() {
        return RoleId;
    }

    public void setRoleId(long roleId) {
        RoleId = roleId;
    }

    public long getBookId() {
        return BookId;
    }

    public void setBookId(long bookId) {
        BookId = bookId;
    }

    public String getRoleName() {
        return RoleName;
    }

    public void setRoleName(String roleName) {
        RoleName = roleName;
    }

    public String getPosition() {
        return Position;
    }

    public void setPosition(String position) {
        Position = position;
    }

    public int getLikes() {
        return Likes;
    }

    public void setLikes(int likes) {
        Likes = likes;
    }

    public int getLikeStatus() {
        return LikeStatus;
    }

    public void setLikeStatus(int likeStatus) {
        LikeStatus = likeStatus;
    }

    public int getLikeIconStatus() {
        return LikeIconStatus;
    }

    public void setLikeIconStatus(int likeIconStatus) {
        LikeIconStatus = likeIconStatus;
    }

    public String getLikeIconBefore() {
        return LikeIconBefore;
    }

    public void setLikeIconBefore(String likeIconBefore) {
        LikeIconBefore = likeIconBefore;
    }

    public String getLikeIconAfter() {
        return LikeIconAfter;
    }

    public void setLikeIconAfter(String likeIconAfter) {
        LikeIconAfter = likeIconAfter;
    }
}
