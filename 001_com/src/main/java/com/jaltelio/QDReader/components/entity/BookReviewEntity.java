package com.jaltelio.QDReader.components.entity;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/**
 * One post of a book's interaction (review) list or one reply under it: who wrote it (id, nick
 * and user name, head icon, rank), what and when (content, post and create time), where from
 * (source, shown in textColor), how many replies it has and whether it can be replied to.
 * The fields are set by whoever has the post (the comment screen fills a new one after posting).
 */
public class BookReviewEntity {
    public long reviewId;
    public long userId;
    public String nickName;
    public String userName;
    public String headIconUrl;
    public String rankName;
    public String content;
    public long postTime;
    public long createTime;
    public String source;
    public String textColor;
    public int replyCount;
    public int replyEnabled;

    public BookReviewEntity() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }
}
