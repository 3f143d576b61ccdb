package com.jaltelio.QDReader.repository.entity.new_msg;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of messages of a category or from one sender, and that sender when the page is of a
 * system sender.
 */
public class MsgListBean {

    @SerializedName("Sender")
    private UserInfo sender;

    @SerializedName("MsgList")
    private List<Msg> msgList;

    public UserInfo getSender() {
        return sender;
    }

    public List<Msg> getMsgList() {
        return msgList;
    }

    /**
     * One message: who it is from, what it says, the item it refers to (RefText/RefUrl) and the
     * page it opens.
     */
    public static class Msg {

        @SerializedName("Id")
        private String id;

        @SerializedName("FromId")
        private long fromId;

        @SerializedName("Type")
        private int type;

        @SerializedName("TypeId")
        private int typeId;

        @SerializedName("TypeDesc")
        private String typeDesc;

        @SerializedName("Title")
        private String title;

        @SerializedName("Content")
        private String content;

        @SerializedName("RefText")
        private String refText;

        @SerializedName("RefUrl")
        private String refUrl;

        @SerializedName("ActionUrl")
        private String actionUrl;

        @SerializedName("CreateTime")
        private long createTime;

        @SerializedName("UserInfo")
        private UserInfo userInfo;

        /** The tracking column the list reports this message under. */
        private String col;

        public String getCol() {
            return col;
        }

        public void setCol(String col) {
            this.col = col;
        }

        public String getId() {
            return id;
        }

        public long getFromId() {
            return fromId;
        }

        public int getType() {
            return type;
        }

        public int getTypeId() {
            return typeId;
        }

        public String getTypeDesc() {
            return typeDesc;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getRefText() {
            return refText;
        }

        public String getRefUrl() {
            return refUrl;
        }

        public String getActionUrl() {
            return actionUrl;
        }

        public long getCreateTime() {
            return createTime;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }
    }

    /**
     * The user or system account a message is from.
     */
    public static class UserInfo {

        @SerializedName("Name")
        private String name;

        @SerializedName("Image")
        private String image;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }
    }
}
