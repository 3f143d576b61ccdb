/*
 * Runs the work that follows a finished common download: the temp file is renamed to the final
 * path, and the task is marked Finish only if that rename succeeds. A CommonDownloadTask whose
 * options set delTaskRecord then has its record deleted. prepareDownload does nothing and
 * onPostPrepare always returns true.
 */
package com.qq.reader.component.download.common;

import android.content.Context;

import com.qq.reader.component.download.common.task.CommonDownloadTask;
import com.qq.reader.component.download.common.task.IDownloadTaskOptions;
import com.qq.reader.component.download.task.DownloadWorker;
import com.qq.reader.component.download.task.NetCommonTask;
import com.qq.reader.component.download.task.Task;
import com.qq.reader.component.download.task.TaskManager;
import com.qq.reader.component.download.task.state.TaskActionEnum;
import com.qq.reader.component.download.utils.Log;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;

/**
 * <p>
 * 通用下载任务逻辑执行类,任务的实际执行者，任务下载结束后的工作由其负责
 * </p>
 */
public class TaskWorker4Common extends DownloadWorker {
    private final static String TAG = "TaskWorker4Common";

    public TaskWorker4Common(TaskManager taskManager, Task task, Object obj, Context context) {
        super(taskManager, task, obj, context);
    }

    @Override
    protected void prepareDownload() {
    }

    @Override
    protected void onDownloadCompleted(NetCommonTask task) {
        AppMethodBeat.i(41079);
        Log.i(TAG, "onDownloadCompleted " + task.getObjectURI());
        File file = new File(task.getTempFilePath());
        File dist = new File(task.getFilePath());
        boolean success = file.renameTo(dist);
        // If renameTo fails, no Finish action is sent and the downloaded data stays at the temp
        // path.
        if (success) {
            this.taskManager.doTask(task, TaskActionEnum.Finish);
        }

        if (task instanceof CommonDownloadTask) {
            CommonDownloadTask tk = (CommonDownloadTask) task;
            IDownloadTaskOptions options = tk.obtainOptions();
            // This check runs whether or not the rename succeeded, so the record can be deleted
            // even when no Finish action was sent.
            if(options != null && options.delTaskRecord) {
                tk.delTaskRecord();
            }
        }

        AppMethodBeat.o(41079);
    }

    @Override
    protected boolean onPostPrepare() {
        return true;
    }
}
