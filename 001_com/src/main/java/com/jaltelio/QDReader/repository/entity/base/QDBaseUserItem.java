/*
 * Holds a user's id, name and head image URL. The fields are protected, so subclasses can read and
 * change them, and the public setters overwrite them with no checks.
 */
package com.jaltelio.QDReader.repository.entity.base;

import com.android.internal.util.Predicate;

/**
 * 用户类
 */
public class QDBaseUserItem {

    protected long userId;
    protected String userName;
    protected String userHeadImg;

    /**
     * Stores the arguments as given, so null names or images are kept and returned by the getters.
     */
    public QDBaseUserItem(long userId, String userName, String userHeadImg) {
        this.userId = userId;
        this.userName = userName;
        this.userHeadImg = userHeadImg;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserHeadImg(String userHeadImg) {
        this.userHeadImg = userHeadImg;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }
}
