package com.qq.reader.component.download.task;

import java.util.List;

/**
 * Keeps the tasks of one module between runs.
 */
public interface ITaskDataProvider {

    boolean existTask(String id);

    boolean createTask(Task task);

    /** The context's current state is the one the task is removed from. */
    void removeTask(TaskStateContext context);

    void restartTask(Task task);

    void updateTask(Task task);

    List<Task> findInstalledTasks();

    List<Task> find();

    void removeAll();

    void close();
}
