package com.qq.reader.component.download.task.state;

/**
 * The states a download task passes through. The order counts: the states up to Finished are the
 * ones a task still has to get through the download itself (see notifyUncompletedTasks).
 */
public enum TaskStateEnum {
    Prepared,
    Started,
    Paused,
    DeactivePrepared,
    DeactiveStarted,
    Failed,
    Finished,
    Installing,
    InstallCompleted,
    InstallFailed,
    Uninstalled,
    Removed
}
