/*
 * Holds a recommended-topic block: a title, a stat id, a URL for creating a topic and a list of
 * topics. Inner classes model the topic entries and a broadcast strip of text items. All state
 * sits in private fields behind plain getters and setters, with no checks. The list setters keep
 * the list they are given, not a copy. In the nested types, @SerializedName maps capitalised JSON
 * keys to lowercase fields for Gson.
 */
package com.jaltelio.QDReader.component.entity;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.component.entity.role.RoleTopicFeed;

import java.util.List;

public class TopicRecommend {
    private String Title;
    private String StatId;
    private String TopicCreateActionUrl;
    private List<TopicItem> TopicList;

    public TopicRecommend() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public String getTitle() {
        return Title;
    }

    /**
     * Returns the stored list itself, or null if none was set. Changes made through it affect this
     * object.
     */
    public List<TopicItem> getTopicList() {
        return TopicList;
    }

    public void setTopicList(List<TopicItem> topicList) {
        this.TopicList = topicList;
    }


    public void setTitle(String title) {
        Title = title;
    }

    public String getStatId() {
        return StatId;
    }

    public void setStatId(String statId) {
        StatId = statId;
    }

    public String getTopicCreateActionUrl() {
        return TopicCreateActionUrl;
    }

    public void setTopicCreateActionUrl(String topicCreateActionUrl) {
        TopicCreateActionUrl = topicCreateActionUrl;
    }

    /**
     * This is an inner (non-static) class, so each instance holds a reference to an enclosing
     * TopicRecommend. Code elsewhere must create it as outer.new BroadCast().
     */
    public class BroadCast {
        @SerializedName("Icon")
        private String icon;
        @SerializedName("Items")
        private List<BroadCastItem> items;

        public BroadCast() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public List<BroadCastItem> getItems() {
            return items;
        }

        public void setItems(List<BroadCastItem> items) {
            this.items = items;
        }
    }

    public class BroadCastItem {
        @SerializedName("Text")
        private String text;
        @SerializedName("ActionUrl")
        private String actionUrl;
        @SerializedName("StatId")
        private String statId;
        private int pos;
        private long qdBookId;

        public BroadCastItem() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getStatId() {
            return statId;
        }

        public void setStatId(String statId) {
            this.statId = statId;
        }

        public String getActionUrl() {
            return actionUrl;
        }

        public void setActionUrl(String actionUrl) {
            this.actionUrl = actionUrl;
        }

        public int getPos() {
            return pos;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }

        public void setQdBookId(long qdBookId) {
            this.qdBookId = qdBookId;
        }
    }

    /**
     * One entry of TopicList, with its feeds, head image and feed count. It is also an inner
     * class, so it needs an enclosing TopicRecommend instance.
     */
    public class TopicItem {
        private String TopicName;
        private String ActionUrl;
        private long TopicId;
        private long QDBookId;
        private String Col;
        private List<RoleTopicFeed> Feeds;

        private String HeadImgUrl;

        private long FeedCount;

        public TopicItem() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public long getFeedCount() {
            return FeedCount;
        }

        public void setFeedCount(long feedCount) {
            FeedCount = feedCount;
        }

        public String getHeadImgUrl() {
            return HeadImgUrl;
        }

        public void setHeadImgUrl(String headImgUrl) {
            HeadImgUrl = headImgUrl;
        }

        /**
         * Returns the feed list as stored; null when none was set.
         */
        public List<RoleTopicFeed> getFeeds() {
            return Feeds;
        }

        public void setFeeds(List<RoleTopicFeed> feeds) {
            Feeds = feeds;
        }

        public String getTopicName() {
            return TopicName;
        }

        public void setTopicName(String topicName) {
            TopicName = topicName;
        }

        public String getActionUrl() {
            return ActionUrl;
        }

        public void setActionUrl(String actionUrl) {
            ActionUrl = actionUrl;
        }

        public long getTopicId() {
            return TopicId;
        }

        public void setTopicId(long topicId) {
            TopicId = topicId;
        }

        public long getQDBookId() {
            return QDBookId;
        }

        public void setQDBookId(long qdBookId) {
            QDBookId = qdBookId;
        }

        public String getCol() {
            return Col;
        }

        public void setCol(String col) {
            Col = col;
        }
    }
}
