package com.jaltelio.QDReader.repository.entity.dynamic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Topic search (argus searchTopics): the matches of the name, and the hot topics that an
 * empty search shows. A match with topicId 0 is a name that no topic has yet; canCreate 0
 * then lets the user create it.
 */
public class TopicSearchBean {

    @SerializedName("SearchData")
    private List<SearchDataBean> searchData;
    @SerializedName("HotTopic")
    private List<HotTopicBean> hotTopic;

    public List<SearchDataBean> getSearchData() {
        return searchData;
    }

    public void setSearchData(List<SearchDataBean> searchData) {
        this.searchData = searchData;
    }

    public List<HotTopicBean> getHotTopic() {
        return hotTopic;
    }

    public void setHotTopic(List<HotTopicBean> hotTopic) {
        this.hotTopic = hotTopic;
    }

    public static class SearchDataBean {

        @SerializedName("TopicId")
        private long topicId;
        @SerializedName("TopicName")
        private String topicName;
        @SerializedName("TopicCover")
        private String topicCover;
        @SerializedName("Total")
        private long total;
        @SerializedName("CanCreate")
        private int canCreate;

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

        public String getTopicCover() {
            return topicCover;
        }

        public void setTopicCover(String topicCover) {
            this.topicCover = topicCover;
        }

        public long getTotal() {
            return total;
        }

        public void setTotal(long total) {
            this.total = total;
        }

        public int getCanCreate() {
            return canCreate;
        }

        public void setCanCreate(int canCreate) {
            this.canCreate = canCreate;
        }
    }

    /**
     * Serializable: the recently used topics are kept on the device as a list of these.
     */
    public static class HotTopicBean implements Serializable {

        public HotTopicBean() {
        }

        public HotTopicBean(long topicId, String topicName, int isRed) {
            this.topicId = topicId;
            this.topicName = topicName;
            this.isRed = isRed;
        }

        @SerializedName("TopicId")
        private long topicId;
        @SerializedName("TopicName")
        private String topicName;
        @SerializedName("IsRed")
        private int isRed;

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

        public int getIsRed() {
            return isRed;
        }

        public void setIsRed(int isRed) {
            this.isRed = isRed;
        }
    }
}
