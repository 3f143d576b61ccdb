package com.jaltelio.QDReader.repository.entity.recharge;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One recharge task. taskStatus: 0 not done (go to it), 1 done and claimable, 2 claimed,
 * 5 unavailable. With no actionUrl, going to it starts a recharge of condition.
 */
public class SingleTask {

    @SerializedName("TaskId")
    private long taskId;
    @SerializedName("GroupId")
    private long groupId;
    @SerializedName("Title")
    private String title;
    @SerializedName("SubTitle")
    private String subTitle;
    @SerializedName("TitleImage")
    private String titleImage;
    @SerializedName("Description")
    private String description;
    @SerializedName("TaskStatus")
    private int taskStatus;
    @SerializedName("Condition")
    private long condition;
    @SerializedName("ActionUrl")
    private String actionUrl;
    @SerializedName("Rewards")
    private List<TaskReward> rewards;
    private transient boolean expand;

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(String titleImage) {
        this.titleImage = titleImage;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public long getCondition() {
        return condition;
    }

    public void setCondition(long condition) {
        this.condition = condition;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public List<TaskReward> getRewards() {
        return rewards;
    }

    public void setRewards(List<TaskReward> rewards) {
        this.rewards = rewards;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
