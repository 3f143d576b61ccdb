/*
 * Bean for one audio topic entry. It can carry a list of audio books or a list of topic-area
 * items, plus a group id and name, a topic name, a view type and topic details (id, name,
 * description, image). Fields are filled only through setters and no parsing happens here. The
 * getters return the stored lists themselves, so a caller that changes a returned list changes
 * this object's data.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

import java.util.List;

public class AudioTopic {
    /**
     * Integer type codes. setViewType accepts any int, so nothing here enforces that only these
     * three values are used.
     */
    public static final int TOPIC_TYPE_AD = 1;
    public static final int TOPIC_TYPE_LIST = 2;
    public static final int TOPIC_TYPE_TOPIC = 3;

    private List<AudioBookItem> audioBookItems;
    private List<AudioSquareTopicAreaItem> topicAreaItems;

    private long AudioGroupId;
    private String GroupName;

    public AudioTopic() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public List<AudioBookItem> getAudioBookItems() {
        return audioBookItems;
    }

    public void setAudioBookItems(List<AudioBookItem> audioBookItems) {
        this.audioBookItems = audioBookItems;
    }

    public List<AudioSquareTopicAreaItem> getTopicAreaItems() {
        return topicAreaItems;
    }

    public void setTopicAreaItems(List<AudioSquareTopicAreaItem> topicAreaItems) {
        this.topicAreaItems = topicAreaItems;
    }

    private int viewType;

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    /**
     * Independent of Name: topicName and Name have their own accessors, and setting one does not
     * change the other.
     */
    private String topicName;

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public long getAudioGroupId() {
        return AudioGroupId;
    }

    public void setAudioGroupId(long audioGroupId) {
        AudioGroupId = audioGroupId;
    }

    private long TopicId;
    private String Name;
    private String Description;
    private String ImageUrl;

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

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }
}
