package com.qq.reader.component.download.common.task;

import com.qq.reader.component.download.common.TaskManagerDelegate4Common;
import com.qq.reader.component.download.task.NetCommonTask;

import java.io.File;

/**
 * A download of one URL to one file of the common download module. Tasks are equal when they
 * fetch the same URL to the same file; the id is made from both. The task's actions go through
 * the delegate that made (or took in) it.
 */
public class CommonDownloadTask extends NetCommonTask implements IDownloadTask {
    private static final long serialVersionUID = 1L;

    private final long id;
    private final IDownloadTaskOptions options = new IDownloadTaskOptions();
    private transient TaskManagerDelegate4Common delegate;

    public CommonDownloadTask(String filePath, String downloadUrl, TaskManagerDelegate4Common delegate) {
        super(new File(filePath).getName(), downloadUrl, filePath);
        this.id = (((long) downloadUrl.hashCode()) << 32) | (filePath.hashCode() & 0xffffffffL);
        this.delegate = delegate;
    }

    public long getId() {
        return id;
    }

    public IDownloadTaskOptions obtainOptions() {
        return options;
    }

    public void setTaskManagerDelegate(TaskManagerDelegate4Common delegate) {
        this.delegate = delegate;
    }

    public void delTaskRecord() {
        if (delegate != null) {
            delegate.delTaskRecord(this);
        }
    }

    @Override
    public void start() {
        if (delegate != null) {
            delegate.createTask(this);
        }
    }

    @Override
    public void pause() {
        if (delegate != null) {
            delegate.pauseTask(this);
        }
    }

    @Override
    public void resume() {
        if (delegate != null) {
            delegate.resumeTask(this);
        }
    }

    @Override
    public void cancel() {
        if (delegate != null) {
            delegate.removeTask(this);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CommonDownloadTask && ((CommonDownloadTask) o).id == id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
