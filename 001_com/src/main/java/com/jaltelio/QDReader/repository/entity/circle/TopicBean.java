package com.jaltelio.QDReader.repository.entity.circle;

import com.google.gson.annotations.SerializedName;

/**
 * A topic a post's rich text names (the "Text" of a topic element).
 */
public class TopicBean {

    @SerializedName("TopicId")
    private long topicId;
    @SerializedName("TopicName")
    private String topicName;

    public long getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }
}
