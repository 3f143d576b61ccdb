package com.qq.reader.component.download.task;

import com.qq.reader.component.download.task.state.TaskStateEnum;

/**
 * A unit of work the task manager drives through its states.
 */
public interface Task {

    String getName();

    /** Percent done, 0 to 100. */
    int getProgress();

    TaskStateEnum getState();

    void setState(TaskStateEnum state);
}
