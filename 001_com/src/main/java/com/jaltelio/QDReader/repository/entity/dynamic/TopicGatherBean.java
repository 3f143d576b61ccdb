package com.jaltelio.QDReader.repository.entity.dynamic;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a topic's aggregation page (argus getTopicAggregation): the topic, its
 * report link and its feed.
 */
public class TopicGatherBean {

    @SerializedName("TopicInfo")
    private MyFollowTopicBean.TopicListBean topicInfo;
    @SerializedName("ReportUrl")
    private String reportUrl;
    @SerializedName("UgcList")
    private List<TopicWrapBean> ugcList;

    public MyFollowTopicBean.TopicListBean getTopicInfo() {
        return topicInfo;
    }

    public void setTopicInfo(MyFollowTopicBean.TopicListBean topicInfo) {
        this.topicInfo = topicInfo;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public List<TopicWrapBean> getUgcList() {
        return ugcList;
    }

    public void setUgcList(List<TopicWrapBean> ugcList) {
        this.ugcList = ugcList;
    }
}
