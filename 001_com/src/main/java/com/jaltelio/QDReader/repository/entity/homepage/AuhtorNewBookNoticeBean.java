package com.jaltelio.QDReader.repository.entity.homepage;

import com.google.gson.annotations.SerializedName;

/**
 * An author's notice of a coming book. HasReminded is 1 once the user has asked to be reminded.
 */
public class AuhtorNewBookNoticeBean {

    @SerializedName("NoticeId")
    private long noticeId;
    @SerializedName("BookName")
    private String bookName;
    @SerializedName("AuthorWords")
    private String authorWords;
    @SerializedName("HasReminded")
    private int hasReminded;

    public long getNoticeId() {
        return noticeId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getAuthorWords() {
        return authorWords;
    }

    public int getHasReminded() {
        return hasReminded;
    }

    public void setHasReminded(int hasReminded) {
        this.hasReminded = hasReminded;
    }
}
