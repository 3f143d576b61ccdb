package com.qq.reader.component.download.task;

import com.qq.reader.component.download.task.state.TaskActionEnum;
import com.qq.reader.component.download.task.state.TaskStateEnum;

/**
 * One state change of a task: the action, the state it started from and, once done, the state
 * the task is in now. Listeners get it after the change; while the change runs, the current state
 * is still the old one.
 */
public class TaskStateContext {
    private final TaskManager taskManager;
    private final Task task;
    private final TaskActionEnum action;
    private final TaskStateEnum lastState;
    private TaskStateEnum currentState;

    public TaskStateContext(TaskManager taskManager, Task task, TaskActionEnum action, TaskStateEnum lastState) {
        this.taskManager = taskManager;
        this.task = task;
        this.action = action;
        this.lastState = lastState;
        this.currentState = lastState;
    }

    public TaskManager getTaskManager() {
        return taskManager;
    }

    public Task getTask() {
        return task;
    }

    public TaskActionEnum getAction() {
        return action;
    }

    public TaskStateEnum getLastState() {
        return lastState;
    }

    public TaskStateEnum getCurrentState() {
        return currentState;
    }

    void setCurrentState(TaskStateEnum currentState) {
        this.currentState = currentState;
    }
}
