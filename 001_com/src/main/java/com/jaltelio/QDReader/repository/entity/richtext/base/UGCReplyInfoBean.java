package com.jaltelio.QDReader.repository.entity.richtext.base;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The replies shown under a comment: the first few replies, and how many there are in all.
 */
public class UGCReplyInfoBean<T> {

    @SerializedName("Count")
    private int count;

    @SerializedName("ReplyList")
    private List<T> replyList;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<T> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<T> replyList) {
        this.replyList = replyList;
    }
}
