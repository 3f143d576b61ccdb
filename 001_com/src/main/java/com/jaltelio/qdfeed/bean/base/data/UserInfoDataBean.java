package com.jaltelio.qdfeed.bean.base.data;

/**
 * The author shown in a card's corner: avatar url, name and user id.
 */
public class UserInfoDataBean {

    private String icon;
    private String name;
    private long userId;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public long getUserId() {
        return userId;
    }
}
