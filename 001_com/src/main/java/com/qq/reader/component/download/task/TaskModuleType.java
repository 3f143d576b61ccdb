package com.qq.reader.component.download.task;

import android.content.Context;

/**
 * A kind of download (games, common files, ...). It makes the delegate that manages its tasks,
 * the store that keeps them and the worker that runs one. Implementations need a public no-arg
 * constructor: TaskModuleCenter creates them from their class.
 */
public interface TaskModuleType {

    ITaskManagerDelegate createTaskManagerDelegate();

    ITaskDataProvider createDataProvider();

    DownloadWorker createWorker(TaskManager taskManager, Task task, Context context);
}
