/*
 * Holds a user's name, avatar and id. The constructor stores n as name, i as avatar and uid as
 * userId without checking them.
 */
package com.jaltelio.QDReader.components.entity.model;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/**
 * 用户信息
 */
public class UserInfo {
    public UserInfo(String n, String i, long uid) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.name = n;
        this.avatar = i;
        this.userId = uid;
    }

    public String name;
    public String avatar;
    public long userId;
}
