/*
 * Holds a role's story summary (a create-story action URL, a title, a count and a list of story
 * items), with Gson annotations naming the JSON key each field binds to, and is Serializable so a
 * whole instance can go through Java serialization.
 */
package com.jaltelio.QDReader.repository.entity.role;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.repository.entity.RoleStoryItem;

import java.util.List;
import java.io.Serializable;

public class RoleStoryInfo implements Serializable {
    @SerializedName("StoryCreateActionUrl")
    private String StoryCreateActionUrl;
    /**
     * The JSON keys differ from the Java names here: "Title" binds to title and "StoryList" to
     * storyItems, so renaming these fields leaves the wire format unchanged.
     */
    @SerializedName("Title")
    private String title;
    @SerializedName("StoryCount")
    private int storyCount;
    /**
     * Serializing an instance needs the list object and each RoleStoryItem in it to be
     * serializable at run time, or writing fails with NotSerializableException.
     */
    @SerializedName("StoryList")
    private List<RoleStoryItem> storyItems;

    public RoleStoryInfo() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public String getStoryCreateActionUrl() {
        return StoryCreateActionUrl;
    }

    public void setStoryCreateActionUrl(String storyCreateActionUrl) {
        StoryCreateActionUrl = storyCreateActionUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStoryCount() {
        return storyCount;
    }

    public void setStoryCount(int storyCount) {
        this.storyCount = storyCount;
    }

    public List<RoleStoryItem> getStoryItems() {
        return storyItems;
    }

    public void setStoryItems(List<RoleStoryItem> storyItems) {
        this.storyItems = storyItems;
    }
}
