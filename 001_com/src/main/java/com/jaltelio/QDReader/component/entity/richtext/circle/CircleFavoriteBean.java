/*
 * Holds a list of circle posts as CommentItem entries, read by Gson from the same TopicDataList
 * key CircleDetailBean uses; a missing key leaves getPostList returning null.
 */
package com.jaltelio.QDReader.component.entity.richtext.circle;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.component.entity.CommentItem;

import java.util.ArrayList;

public class CircleFavoriteBean {

    @SerializedName("TopicDataList")
    private ArrayList<CommentItem> PostList;

    public CircleFavoriteBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public ArrayList<CommentItem> getPostList() {
        return PostList;
    }

}
