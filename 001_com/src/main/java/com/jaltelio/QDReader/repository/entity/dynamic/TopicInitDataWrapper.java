package com.jaltelio.QDReader.repository.entity.dynamic;

import java.util.List;

/**
 * One section of the topic search sheet before anything is typed: a title (recently used, or hot
 * topics) and its topics.
 */
public class TopicInitDataWrapper {

    private String tagsTitle;
    private List<TopicSearchBean.HotTopicBean> topicList;

    public String getTagsTitle() {
        return tagsTitle;
    }

    public void setTagsTitle(String tagsTitle) {
        this.tagsTitle = tagsTitle;
    }

    public List<TopicSearchBean.HotTopicBean> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<TopicSearchBean.HotTopicBean> topicList) {
        this.topicList = topicList;
    }
}
