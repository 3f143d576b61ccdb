/*
 * Holds a titled list of story items with a story count, and uses Gson SerializedName annotations
 * to map JSON keys onto lowercase fields.
 */
package com.jaltelio.QDReader.component.entity;

import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.repository.entity.RoleStoryItem;

import java.util.List;

public class RoleStoryInfo {
    /**
     * Gson reads and writes the key Title for this field. Renaming the Java field leaves the JSON
     * key unchanged, while changing the string changes the key.
     */
    @SerializedName("Title")
    private String title;
    @SerializedName("StoryCount")
    private int storyCount;
    @SerializedName("StoryList")
    private List<RoleStoryItem> storyItems;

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
