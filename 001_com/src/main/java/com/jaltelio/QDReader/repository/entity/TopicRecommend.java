/*
 * Serializable data holders for a topic recommendation block: a title, a stat id, a create-topic
 * link and a list of TopicItem entries, plus broadcast types whose fields carry Gson
 * SerializedName keys. Each member is a private field behind a plain getter and setter with no
 * validation or copying, so a getter returns the stored list object itself. The three nested
 * classes are inner, not static, so each instance needs an enclosing TopicRecommend (outer.new
 * TopicItem()), and Java serialization of one also writes its enclosing object.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.repository.entity.role.RoleTopicFeed;

import java.util.List;
import java.io.Serializable;

public class TopicRecommend implements Serializable {
    private String Title;
    private String StatId;
    private String TopicCreateActionUrl;
    /**
     * Null until set; getTopicList returns this same list, so changes made by callers show up
     * here.
     */
    private List<TopicItem> TopicList;

    public TopicRecommend() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public String getTitle() {
        return Title;
    }

    public List<TopicItem> getTopicList() {
        return TopicList;
    }

    public void setTopicList(List<TopicItem> topicList) {
        TopicList = topicList;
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
     * One topic entry with its head image, name, link, ids, feed count, a Col value and its feed
     * list; with no annotations, Gson matches these fields by their exact Java names, such as
     * TopicName.
     */
    public class TopicItem implements Serializable {
        private String HeadImgUrl;
        private String TopicName;
        private String ActionUrl;
        private long TopicId;
        private long QDBookId;
        private long FeedCount;
        private String Col;
        /**
         * Null until set; holds the RoleTopicFeed entries exactly as given.
         */
        private List<RoleTopicFeed> Feeds;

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

    /**
     * text, statId and actionUrl map to the JSON keys Text, StatId and ActionUrl; pos and qdBookId
     * have no annotation, so Gson uses their field names.
     */
    public class BroadCastItem implements Serializable {
        @SerializedName("Text")
        private String text;
        @SerializedName("StatId")
        private String statId;
        @SerializedName("ActionUrl")
        private String actionUrl;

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
     * Groups an Icon string with its Items list of BroadCastItem, both under annotated JSON keys;
     * items is null until it is set or filled.
     */
    public class BroadCast implements Serializable {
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
}
