package com.tencent.klevin.download.db;

/**
 * Told when a stored field of a download task changes (DownloadTask's setters), so the new value
 * reaches the task's row: the task id, the value's type, the column name and the value; async
 * asks for the write to happen on the store's own thread.
 */
public interface DownloadListener2 {
    void onValueChanged(int taskId, ValueType type, String columnName, Object value, boolean async);
}
