package com.qq.reader.component.download.task;

import com.qq.reader.component.download.task.state.TaskStateEnum;

import java.io.Serializable;

/**
 * Name, state and creation time of a task. A new task is Prepared.
 */
public abstract class AbstractTask implements Task, Serializable {
    private static final long serialVersionUID = 1L;

    protected String name;
    private volatile TaskStateEnum state = TaskStateEnum.Prepared;
    protected long createTime = System.currentTimeMillis();

    protected AbstractTask(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public TaskStateEnum getState() {
        return state;
    }

    @Override
    public void setState(TaskStateEnum state) {
        this.state = state;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
