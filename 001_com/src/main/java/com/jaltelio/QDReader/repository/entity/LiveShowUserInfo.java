/*
 * Public-field holder for a live-room user's nickname, avatar URL, id and balance; strings start
 * null and numbers zero until assigned.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

/**
 * 直播间用户全局抽象实体
 */

public class LiveShowUserInfo {
    public String nickName; //用户昵称信息
    public String avatarUrl; //用户的头像地址
    public long userId; //用户的USerId，本业务线内
    public long balance; //这个是不变量的用户的快退点

    public LiveShowUserInfo() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
