/*
 * Holds the collected posts, read by Gson from the TopicDataList key, and a total from TotalCount.
 * The getters return fields as stored, so PostList may be null.
 */
package com.jaltelio.QDReader.repository.entity.richtext.post;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 我收藏的帖子bean类
 */
public class PostCollectedBean {

    @SerializedName("TopicDataList")
    private ArrayList<PostBasicBean> PostList;
    @SerializedName("TotalCount")
    private int TotalCount;

    public PostCollectedBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public ArrayList<PostBasicBean> getPostList() {
        return PostList;
    }

    public int getTotalCount() {
        return TotalCount;
    }
}
