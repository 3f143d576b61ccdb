package com.jaltelio.QDReader.repository.entity.dynamic;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The topics that the user collects (argus getFollowedTopics), one page.
 */
public class MyFollowTopicBean {

    @SerializedName("TopicList")
    private List<TopicListBean> topicList;

    public List<TopicListBean> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<TopicListBean> topicList) {
        this.topicList = topicList;
    }

    /**
     * One topic. topicStatus 1: the topic is closed. collectType 1: the user collects it.
     */
    public static class TopicListBean {

        @SerializedName("TopicId")
        private long topicId;
        @SerializedName("TopicName")
        private String topicName;
        @SerializedName("Logo")
        private String logo;
        @SerializedName("Description")
        private String description;
        @SerializedName("TopicStatus")
        private int topicStatus;
        @SerializedName("CollectType")
        private int collectType;
        @SerializedName("CollectCount")
        private long collectCount;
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

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getTopicStatus() {
            return topicStatus;
        }

        public void setTopicStatus(int topicStatus) {
            this.topicStatus = topicStatus;
        }

        public int getCollectType() {
            return collectType;
        }

        public void setCollectType(int collectType) {
            this.collectType = collectType;
        }

        public long getCollectCount() {
            return collectCount;
        }

        public void setCollectCount(long collectCount) {
            this.collectCount = collectCount;
        }

        public long getParticipationCount() {
            return participationCount;
        }

        public void setParticipationCount(long participationCount) {
            this.participationCount = participationCount;
        }
    }
}
