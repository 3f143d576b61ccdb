package com.jaltelio.QDReader.repository.entity.dynamic;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the topic square (argus getTopicSquare): the feed and, on the first page,
 * the recommended topics.
 */
public class TopicSquareBean {

    @SerializedName("UgcList")
    private List<TopicWrapBean> ugcList;
    @SerializedName("TopicList")
    private List<TopicListItemBean> topicListItemBeans;

    public List<TopicWrapBean> getUgcList() {
        return ugcList;
    }

    public void setUgcList(List<TopicWrapBean> ugcList) {
        this.ugcList = ugcList;
    }

    public List<TopicListItemBean> getTopicListItemBeans() {
        return topicListItemBeans;
    }

    public void setTopicListItemBeans(List<TopicListItemBean> topicListItemBeans) {
        this.topicListItemBeans = topicListItemBeans;
    }
}
