/*
 * Holds one topic entry (image address, topic id, name, description and position), filled either
 * through setters or from a JSON object whose keys match the field names.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

import org.json.JSONObject;

public class AudioSquareTopicAreaItem {
    private String ImageUrl;
    private long TopicId;
    private String Name;
    private String Description;
    private int Pos;

    public AudioSquareTopicAreaItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Reads four keys with optString and optLong, so a missing key gives an empty string or 0.
     * jsonObject must not be null. Pos is not read here and stays 0 until setPos is called.
     */
    public AudioSquareTopicAreaItem(JSONObject jsonObject) {
        this.ImageUrl = jsonObject.optString("ImageUrl");
        this.TopicId = jsonObject.optLong("TopicId");
        this.Name = jsonObject.optString("Name");
        this.Description = jsonObject.optString("Description");
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public long getTopicId() {
        return TopicId;
    }

    public void setTopicId(long topicId) {
        TopicId = topicId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public int getPos() {
        return Pos;
    }

    public void setPos(int pos) {
        Pos = pos;
    }
}
