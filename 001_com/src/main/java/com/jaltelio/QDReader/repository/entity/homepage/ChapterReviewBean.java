/*
 * Holds a count and a list of ChapterReviewListBean entries, mapped by Gson from Count and
 * ChapterReviewList, with plain getters and setters.
 */
package com.jaltelio.QDReader.repository.entity.homepage;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChapterReviewBean {

    @SerializedName("Count")
    private int count;
    /**
     * Null when the key is absent; count is read separately and is not checked against this list's
     * size.
     */
    @SerializedName("ChapterReviewList")
    private List<ChapterReviewListBean> chapterReviewList;

    public ChapterReviewBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ChapterReviewListBean> getChapterReviewList() {
        return chapterReviewList;
    }

    public void setChapterReviewList(List<ChapterReviewListBean> chapterReviewList) {
        this.chapterReviewList = chapterReviewList;
    }
}
