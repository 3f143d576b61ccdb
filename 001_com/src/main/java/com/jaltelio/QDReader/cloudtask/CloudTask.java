/*
 * Wraps one NotifyCondition as a task that can show a notification. isReady holds only when a
 * condition is set and reports blocked. execute logs the task name and, when both a context and a
 * condition are present, has TaskAlarmHelper show the condition's notify item. The task name is
 * the condition's action, or an empty string when there is no condition.
 */
package com.jaltelio.QDReader.cloudtask;

import android.content.Context;

import com.jaltelio.QDReader.bll.helper.TaskAlarmHelper;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.notify.NotifyCondition;

import org.json.JSONObject;

public class CloudTask {
    private Context context;
    private NotifyCondition task;

    public CloudTask() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    public boolean isReady() {
        return task != null && task.isBlocked();
    }

    public void setTask(NotifyCondition task) {
        this.task = task;
    }

    /**
     * Only a non-null context replaces the stored one. It returns this so that setTask can be
     * chained.
     */
    public CloudTask init(Context context, JSONObject config, int index) {
        if (context != null) {
            this.context = context;
        }
        return this;
    }

    public void execute() {
        QDLog.e(getTaskName() + "任务执行了");
        if (context == null) {
            return;
        }
        if (task != null) {
            TaskAlarmHelper.getInstance().showNotification(context, task.getNotifyItem());
        }
    }

    public String getTaskName() {
        return task != null ? task.getAction() : "";
    }
}
