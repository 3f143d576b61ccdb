/*
 * Holds a book's cover, name and author with fan, review and comment counts, plus display switches
 * for several modules. Each type field takes GONE, VISIABLE or VISIABLE_SHADOW. Most type fields
 * have a matching MsgInfo text, but fsType has none.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

public class CommentInfoItem {
    public String coverUrl;
    public String bookName;
    public String authorName;
    public int authorId;
    public long fansCount;
    public long bestReviewCount;
    public long commentCount;
    public int ypType;  //引力值， 0 隐藏 1：显示 2：显示带阴影 )
    public String ypMsgInfo;
    public int dsType;  //点赞榜 0 隐藏 1：显示 2：显示带阴影 )
    public String dsMsgInfo;
    public int tjpType;  //投季票，0 隐藏 1：显示 2：显示带阴影 )
    public String tjpMsgInfo;
    public int fsType;//粉丝打卡 0 隐藏 1：显示 2：显示带阴影 )
    public int EnableVoteMonth;
    public int EnableDonate;

    /**
     * Values for ypType, dsType, tjpType and fsType, matching the numbers in their field comments.
     */
    public static final int GONE = 0;
    public static final int VISIABLE = 1;
    public static final int VISIABLE_SHADOW = 2;

    public CommentInfoItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
