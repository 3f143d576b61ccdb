package com.jaltelio.QDReader.repository.entity.dynamic;

import com.google.gson.annotations.SerializedName;

/**
 * A recommended topic in the topic square strip.
 */
public class TopicListItemBean {

    @SerializedName("TopicId")
    private long topicId;
    @SerializedName("TopicName")
    private String topicName;
    @SerializedName("ParticipationCount")
    private long participationCount;

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public long getParticipationCount() {
        return participationCount;
    }

    public void setParticipationCount(long participationCount) {
        this.participationCount = participationCount;
    }
}
