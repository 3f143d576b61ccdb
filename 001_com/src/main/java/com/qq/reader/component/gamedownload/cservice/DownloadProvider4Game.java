/*
 * Implements ITaskDataProvider by passing persistence of game download tasks to the
 * DownloadGameDBHandler singleton. Create, update, restart and remove work on DownloadTask4Game,
 * and removal also deletes the task's temp and final files. existTask and findInstalledTasks
 * return fixed values (false and null), and close does nothing.
 */
package com.qq.reader.component.gamedownload.cservice;

import com.qq.reader.component.download.task.ITaskDataProvider;
import com.qq.reader.component.download.task.Task;
import com.qq.reader.component.download.task.TaskStateContext;
import com.qq.reader.component.download.task.state.TaskStateEnum;
import com.qq.reader.component.gamedownload.db.DownloadGameDBHandler;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.util.List;

public class DownloadProvider4Game implements ITaskDataProvider {
    private DownloadGameDBHandler mDBHandler;

    public DownloadProvider4Game() {
        AppMethodBeat.i(99800);
        mDBHandler = DownloadGameDBHandler.getInstance();
        AppMethodBeat.o(99800);
    }

    @Override
    public boolean existTask(String id) {
        return false;
    }

    @Override
    public boolean createTask(Task task) {
        AppMethodBeat.i(99805);
        // A task that is not a game task is not stored and gives false.
        if (task instanceof DownloadTask4Game) {
            mDBHandler.add((DownloadTask4Game) task);
            AppMethodBeat.o(99805);
            return true;
        } else {
            AppMethodBeat.o(99805);
            return false;
        }
    }


    @Override
    public void removeTask(TaskStateContext task) {
        AppMethodBeat.i(99823);
        // For a task in Installing state, both the database row and the files are kept.
        if (!task.getCurrentState().equals(TaskStateEnum.Installing)) {
            DownloadTask4Game t = (DownloadTask4Game) task.getTask();
            mDBHandler.delDownloadTask(t.getId());
            // A failure while deleting files is printed and does not stop removal. The row is
            // already gone by then.
            try {
                //将下载中的删除
                File tempFile = new File(t.getTempFilePath());
                if (tempFile.exists()) {
                    tempFile.delete();
                }
                File downloadFile = new File(t.getFilePath());
                if (downloadFile.exists()) {
                    downloadFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(99823);
    }

    @Override
    public void restartTask(Task task) {
        AppMethodBeat.i(99829);
        DownloadTask4Game t = (DownloadTask4Game) task;
        // Deleting and then adding the row replaces the stored record with the task's current
        // fields.
        mDBHandler.delDownloadTask(t.getId());
        mDBHandler.add(t);
        AppMethodBeat.o(99829);
    }

    @Override
    public void updateTask(Task task) {
        AppMethodBeat.i(99809);
        // The cast throws ClassCastException for a task that is not a game task.
        mDBHandler.update((DownloadTask4Game) task);
        AppMethodBeat.o(99809);
    }

    @Override
    public List<Task> findInstalledTasks() {
        return null;
    }

    @Override
    public List<Task> find() {
        AppMethodBeat.i(99836);
        List<Task> allDownloadTasks = mDBHandler.getAllDownloadTasks();
        AppMethodBeat.o(99836);
        return allDownloadTasks;
    }

    @Override
    public void removeAll() {
        AppMethodBeat.i(99838);
        mDBHandler.clear();
        AppMethodBeat.o(99838);
    }

    @Override
    public void close() {

    }
}
