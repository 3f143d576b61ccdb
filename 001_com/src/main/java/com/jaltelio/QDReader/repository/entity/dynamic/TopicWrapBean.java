package com.jaltelio.QDReader.repository.entity.dynamic;

import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.repository.entity.FollowFeedItem;
import com.jaltelio.QDReader.repository.entity.capsule.CapsuleListWrapBean;
import com.jaltelio.QDReader.repository.entity.richtext.post.PostBasicBean;

import java.util.List;

/**
 * One row of a topic feed, told apart by type: 1 a follow feed item, 2 a post,
 * 3 a capsule, 4 the horizontal strip of recommended topics (built on the client).
 */
public class TopicWrapBean {

    @SerializedName("Type")
    private int type;
    @SerializedName("FollowFeed")
    private FollowFeedItem followFeedItem;
    @SerializedName("PostBasic")
    private PostBasicBean postBasicBean;
    @SerializedName("Capsule")
    private CapsuleListWrapBean capsuleListWrapBean;
    private transient List<TopicListItemBean> topicListItemBeans;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public FollowFeedItem getFollowFeedItem() {
        return followFeedItem;
    }

    public void setFollowFeedItem(FollowFeedItem followFeedItem) {
        this.followFeedItem = followFeedItem;
    }

    public PostBasicBean getPostBasicBean() {
        return postBasicBean;
    }

    public void setPostBasicBean(PostBasicBean postBasicBean) {
        this.postBasicBean = postBasicBean;
    }

    public CapsuleListWrapBean getCapsuleListWrapBean() {
        return capsuleListWrapBean;
    }

    public void setCapsuleListWrapBean(CapsuleListWrapBean capsuleListWrapBean) {
        this.capsuleListWrapBean = capsuleListWrapBean;
    }

    public List<TopicListItemBean> getTopicListItemBeans() {
        return topicListItemBeans;
    }

    public void setTopicListItemBeans(List<TopicListItemBean> topicListItemBeans) {
        this.topicListItemBeans = topicListItemBeans;
    }
}
