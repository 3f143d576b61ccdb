/*
 * Carries a recommended list of circle posts, which Gson reads from the TopicDataList key;
 * getPostList returns the stored list itself, and it stays null when that key is missing.
 */
package com.jaltelio.QDReader.component.entity.richtext.circle;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CircleSquareRecomBean extends CircleBasicBean {
    @SerializedName(value = "TopicDataList")
    private ArrayList<CirclePostBasicBean> PostList;

    public CircleSquareRecomBean() {
        // Never runs; only keeps a reference to Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public ArrayList<CirclePostBasicBean> getPostList() {
        return this.PostList;
    }
}
