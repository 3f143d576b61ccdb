package com.jaltelio.QDReader.repository.entity.new_msg;

import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.repository.entity.UserTag;

import java.util.List;

/**
 * A system account that sent the user messages, with its latest message and the unread count;
 * when the count isn't shown, RedPoint 1 marks unread messages.
 */
public class SystemMsgSender {

    @SerializedName("FromId")
    private long fromId;

    @SerializedName("Name")
    private String name;

    @SerializedName("Image")
    private String image;

    @SerializedName("TitleInfoList")
    private List<UserTag> titleInfoList;

    @SerializedName("Content")
    private String content;

    @SerializedName("Time")
    private long time;

    @SerializedName("Count")
    private int count;

    @SerializedName("RedPoint")
    private int redPoint;

    public long getFromId() {
        return fromId;
    }

    public void setFromId(long fromId) {
        this.fromId = fromId;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public List<UserTag> getTitleInfoList() {
        return titleInfoList;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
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
