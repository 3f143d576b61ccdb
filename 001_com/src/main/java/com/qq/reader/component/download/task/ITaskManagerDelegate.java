package com.qq.reader.component.download.task;

import android.content.Context;

import java.util.List;

/**
 * The entry of one download module: its service and its tasks.
 */
public interface ITaskManagerDelegate {

    boolean startService(Context context);

    boolean stopService();

    boolean isStarted();

    boolean createTask(Task task);

    void removeTask(Task task);

    void pauseTask(Task task);

    void resumeTask(Task task);

    void restartTask(Task task);

    List<Task> getTasks();
}
