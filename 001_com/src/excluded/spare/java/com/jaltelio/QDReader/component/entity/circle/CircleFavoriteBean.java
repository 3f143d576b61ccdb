/*
 * Holds the favourite posts list, which Gson parses from the TopicDataList key into CommentItem
 * objects.
 */
package com.jaltelio.QDReader.component.entity.circle;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.component.entity.CommentItem;

import java.util.ArrayList;

public class CircleFavoriteBean {

    /**
     * The getter returns this field unchanged, so it is null when the key is missing.
     */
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
