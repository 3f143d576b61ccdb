package com.jaltelio.QDReader.components.entity;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/**
 * A book's interaction page head, as BookInfoParser reads it: the book and its author, the
 * fans and best-review counts, and for the month ticket (YP), recommend (TJ) and reward (DS)
 * actions whether each is on (1) and its message.
 */
public class InteractionBookInfo {
    public String bookName;
    public String author;
    public int authorId;
    public String bookImageUrl;
    public long bookFansCount;
    public long forumCount;
    public long bestReviewCount;

    public int ypEnabled;
    public int ypStatus;
    public String ypMessage;

    public int tjEnabled;
    public String tjMessage;

    public int dsEnabled;
    public int dsStatus;
    public String dsMessage;

    public InteractionBookInfo() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }
}
