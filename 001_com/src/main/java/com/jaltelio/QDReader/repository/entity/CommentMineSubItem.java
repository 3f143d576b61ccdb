package com.jaltelio.QDReader.repository.entity;

import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.repository.entity.richtext.others.UGCAuditInfoBean;

/**
 * One comment the user wrote on a book: type 1 is a reply in the book's comment area, any other
 * type a chapter comment, which quotes the chapter text it is on. RootReviewId is the comment a
 * reply belongs to, or the comment's own id.
 */
public class CommentMineSubItem extends QDCommonItem {

    @SerializedName("Id")
    private long id;

    @SerializedName("Type")
    private int type;

    @SerializedName("RootReviewId")
    private long rootReviewId;

    @SerializedName("CircleId")
    private long circleId;

    @SerializedName("ChapterId")
    private long chapterId;

    @SerializedName("ChapterName")
    private String chapterName;

    @SerializedName("ChapterQuote")
    private String chapterQuote;

    @SerializedName("Title")
    private String title;

    @SerializedName("Content")
    private String content;

    @SerializedName("BookAuthorName")
    private String bookAuthorName;

    @SerializedName("Date")
    private long date;

    @SerializedName("ReplyCount")
    private int replyCount;

    @SerializedName("FavorCount")
    private int favorCount;

    @SerializedName("AuditInfo")
    private AuditInfoBean auditInfoBean;

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public long getRootReviewId() {
        return rootReviewId;
    }

    public long getCircleId() {
        return circleId;
    }

    public long getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getChapterQuote() {
        return chapterQuote;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getBookAuthorName() {
        return bookAuthorName;
    }

    public long getDate() {
        return date;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public int getFavorCount() {
        return favorCount;
    }

    public AuditInfoBean getAuditInfoBean() {
        return auditInfoBean;
    }

    /**
     * The comment's audit state.
     */
    public static class AuditInfoBean extends UGCAuditInfoBean {
    }
}
