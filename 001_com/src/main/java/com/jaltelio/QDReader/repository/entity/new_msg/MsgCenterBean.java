package com.jaltelio.QDReader.repository.entity.new_msg;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The message centre: the message categories shown as header entries, and the system accounts
 * that sent the user messages.
 */
public class MsgCenterBean {

    @SerializedName("MsgCategories")
    private List<MsgCategory> msgCategories;

    @SerializedName("SystemMsgSenders")
    private List<SystemMsgSender> systemMsgSenders;

    public List<MsgCategory> getMsgCategories() {
        return msgCategories;
    }

    public List<SystemMsgSender> getSystemMsgSenders() {
        return systemMsgSenders;
    }

    /**
     * A category of messages (made of one or more server categories), with its unread count; when
     * the count isn't shown, RedPoint 1 marks unread messages.
     */
    public static class MsgCategory {

        @SerializedName("CategoryIds")
        private List<Integer> categoryIds;

        @SerializedName("CategoryName")
        private String categoryName;

        @SerializedName("IconUrl")
        private String iconUrl;

        @SerializedName("Count")
        private int count;

        @SerializedName("RedPoint")
        private int redPoint;

        public List<Integer> getCategoryIds() {
            return categoryIds;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getRedPoint() {
            return redPoint;
        }

        public void setRedPoint(int redPoint) {
            this.redPoint = redPoint;
        }
    }
}
