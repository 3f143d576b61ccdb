package com.jaltelio.QDReader.repository.entity.recharge;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One row of the recharge task list. The head row carries taskHead, the first-recharge row
 * singleTask; the limited-time (type 2) and monthly (type 3) groups come from the server with
 * their own title, time range and tasks. type is the row's view type in RechargeTaskAdapter.
 */
public class Tasks {

    private transient int type;
    private transient RechargeTaskDetail taskHead;
    private transient SingleTask singleTask;
    @SerializedName("Title")
    private String title;
    @SerializedName("BeginTime")
    private long beginTime;
    @SerializedName("EndTime")
    private long endTime;
    @SerializedName("TaskList")
    private List<SingleTask> taskList;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public RechargeTaskDetail getTaskHead() {
        return taskHead;
    }

    public void setTaskHead(RechargeTaskDetail taskHead) {
        this.taskHead = taskHead;
    }

    public SingleTask getSingleTask() {
        return singleTask;
    }

    public void setSingleTask(SingleTask singleTask) {
        this.singleTask = singleTask;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public List<SingleTask> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<SingleTask> taskList) {
        this.taskList = taskList;
    }
}
