/*
 * Holds the details of one role in a book as a plain mutable bean: ids for the role and its book,
 * names and text, a numeric capacity, like counts and like state, and two like icon strings. Each
 * getter returns its field as stored and each setter overwrites it without checks, so nulls and
 * any int or long value pass straight through. The only logic, isLeadingRole, reads nothing but
 * the capacity field.
 */
package com.jaltelio.QDReader.component.entity;

import com.android.internal.util.Predicate;

public class BookRoleDetail {
    private long BookId;
    /**
     * Capacity is the only input to isLeadingRole, and its default of 0 makes a fresh instance
     * report false there.
     */
    private int Capacity;
    private String Description;
    private int LikeIconStatus;
    private String LikeIconAfter;
    private String LikeIconBefore;
    /**
     * LikeStatus, Likes and LikeIconStatus are stored as given with no range check, so a setter
     * can leave Likes negative.
     */
    private int LikeStatus;
    private int TagNameLimit;
    private int Likes;
    private long RoleId;
    private String RoleName;
    private String Position;
    private String BookName;

    public BookRoleDetail() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * True only when Capacity is 1, 4 or 5. For example, a capacity of 4 gives true, while 2, 3, 0
     * or any negative value gives false. Changing this set of codes changes which roles every
     * caller treats as leading.
     */
    public boolean isLeadingRole() {
        return Capacity == 1 || Capacity == 4 || Capacity == 5;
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

    public int getCapacity() {
        return Capacity;
    }

    public void setCapacity(int capacity) {
        Capacity = capacity;
    }

    public int getTagNameLimit() {
        return TagNameLimit;
    }

    public void setTagNameLimit(int tagNameLimit) {
        TagNameLimit = tagNameLimit;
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

    public String getBookName() {
        return BookName;
    }

    public void setBookName(String bookName) {
        BookName = bookName;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }
}
