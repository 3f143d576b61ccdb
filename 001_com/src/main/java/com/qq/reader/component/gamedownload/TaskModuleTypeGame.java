package com.qq.reader.component.gamedownload;

import android.content.Context;

import com.qq.reader.component.download.task.DownloadWorker;
import com.qq.reader.component.download.task.ITaskDataProvider;
import com.qq.reader.component.download.task.ITaskManagerDelegate;
import com.qq.reader.component.download.task.NetCommonTask;
import com.qq.reader.component.download.task.Task;
import com.qq.reader.component.download.task.TaskManager;
import com.qq.reader.component.download.task.TaskModuleType;
import com.qq.reader.component.download.task.state.TaskActionEnum;
import com.qq.reader.component.gamedownload.cservice.DownloadManagerDelegate4Game;
import com.qq.reader.component.gamedownload.cservice.DownloadProvider4Game;

import java.io.File;

/**
 * The game download module: DownloadManagerDelegate4Game manages it, DownloadProvider4Game keeps
 * its tasks, and its worker moves a complete APK from the temp file to its final name before the
 * task finishes.
 */
public class TaskModuleTypeGame implements TaskModuleType {

    @Override
    public ITaskManagerDelegate createTaskManagerDelegate() {
        return new DownloadManagerDelegate4Game();
    }

    @Override
    public ITaskDataProvider createDataProvider() {
        return new DownloadProvider4Game();
    }

    @Override
    public DownloadWorker createWorker(TaskManager taskManager, Task task, Context context) {
        return new DownloadWorker(taskManager, task, null, context) {
            @Override
            protected void prepareDownload() {
                if (task instanceof NetCommonTask) {
                    File dir = new File(((NetCommonTask) task).getFilePath()).getParentFile();
                    if (dir != null && !dir.exists()) {
                        dir.mkdirs();
                    }
                }
            }

            @Override
            protected boolean onPostPrepare() {
                if (!(task instanceof NetCommonTask)) {
                    return false;
                }
                File dir = new File(((NetCommonTask) task).getFilePath()).getParentFile();
                return dir == null || dir.isDirectory();
            }

            @Override
            protected void onDownloadCompleted(NetCommonTask netTask) {
                File temp = new File(netTask.getTempFilePath());
                File dist = new File(netTask.getFilePath());
                if (dist.exists()) {
                    dist.delete();
                }
                if (temp.renameTo(dist)) {
                    taskManager.doTask(netTask, TaskActionEnum.Finish);
                } else {
                    netTask.setFailHttpCode(ERROR_FILE);
                    netTask.setStatusCode(ERROR_FILE);
                    netTask.setFailReason("cannot rename " + temp + " to " + dist);
                    taskManager.doTask(netTask, TaskActionEnum.Fail);
                }
            }
        };
    }
}
