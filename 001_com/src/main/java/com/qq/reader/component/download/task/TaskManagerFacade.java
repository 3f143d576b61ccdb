package com.qq.reader.component.download.task;

import com.qq.reader.component.download.task.state.TaskActionEnum;
import com.qq.reader.component.download.task.state.TaskStateEnum;

/**
 * What a module delegate does with its task manager: add and remove tasks, send actions and
 * listen to state changes.
 */
public class TaskManagerFacade {
    private final TaskManager taskManager;

    public TaskManagerFacade(TaskManager taskManager) {
        this.taskManager = taskManager;
    }

    public TaskManager getTaskManager() {
        return taskManager;
    }

    public boolean createTask(Task task) {
        return taskManager.addTask(task);
    }

    public boolean removeTask(Task task) {
        return taskManager.doTask(task, TaskActionEnum.Remove);
    }

    public boolean doTask(Task task, TaskActionEnum action) {
        return taskManager.doTask(task, action);
    }

    public void registerStateChangeListener(TaskStateEnum state, TaskStateChangeListener listener) {
        taskManager.registerStateChangeListener(state, listener);
    }

    public void registerStateChangeListener(TaskStateEnum[] states, TaskStateChangeListener listener) {
        taskManager.registerStateChangeListener(states, listener);
    }

    public void removeStateChangeListener(TaskStateEnum state, TaskStateChangeListener listener) {
        taskManager.removeStateChangeListener(state, listener);
    }

    public void removeStateChangeListener(TaskStateEnum[] states, TaskStateChangeListener listener) {
        taskManager.removeStateChangeListener(states, listener);
    }
}
