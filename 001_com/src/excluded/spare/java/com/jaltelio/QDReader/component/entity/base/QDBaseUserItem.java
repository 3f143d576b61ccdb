/*
 * Base holder for a user's id, name and head image; the one constructor fills all three, and
 * setters can change them later.
 */
package com.jaltelio.QDReader.component.entity.base;

import com.android.internal.util.Predicate;

public class QDBaseUserItem {

    /**
     * The fields are protected, so subclasses can read and change them directly without going
     * through the setters.
     */
    protected String userHeadImg; //用户头像
    protected String userName; // 用户名字
    protected long userId; // id

    /**
     * Stores the arguments as given, nulls included. There is no no-argument constructor, so
     * subclasses must pass all three values.
     */
    public QDBaseUserItem(long id,String name,String headImg) {
        this.userId = id;
        this.userName = name;
        this.userHeadImg = headImg;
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
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getUserHeadImg() {
        return this.userHeadImg;
    }
}
