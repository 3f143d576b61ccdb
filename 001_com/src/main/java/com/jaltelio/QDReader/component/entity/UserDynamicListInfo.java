/*
 * Gson model for a list of author talk entries, mapping "Count" to mCount and "AuthorTalkList" to
 * mItems. An absent key leaves 0 or null, so getItems can return null.
 */
package com.jaltelio.QDReader.component.entity;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserDynamicListInfo {

    @SerializedName("Count")
    private int mCount;
    @SerializedName("AuthorTalkList")
    private List<UserDynamicListItem> mItems;

    public UserDynamicListInfo() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public List<UserDynamicListItem> getItems() {
        return mItems;
    }

    public void setItems(List<UserDynamicListItem> items) {
        mItems = items;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }
}
