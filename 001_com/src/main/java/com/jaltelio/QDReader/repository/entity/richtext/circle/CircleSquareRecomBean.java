/*
 * Pairs a recommended circle, held in the base bean, with its posts, which are read from the
 * "TopicDataList" JSON key. getPostList returns that stored list, which stays null when the key is
 * absent.
 */
package com.jaltelio.QDReader.repository.entity.richtext.circle;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.repository.entity.richtext.post.PostBasicBean;

import java.util.ArrayList;

public class CircleSquareRecomBean extends CircleBasicBean {
    @SerializedName("TopicDataList")
    private ArrayList<PostBasicBean> PostList;

    public CircleSquareRecomBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public ArrayList<PostBasicBean> getPostList() {
        return PostList;
    }
}
