/*
 * Pairs a NotifyCondition with a Context for NotifyScheduler. getAction lets the scheduler match a
 * fired alarm, shouldRun checks the condition again, and runTask shows the reminder through
 * TaskAlarmHelper using the condition's item.
 */
package com.jaltelio.QDReader.notify;

import android.content.Context;

import com.jaltelio.QDReader.bll.helper.TaskAlarmHelper;
import com.jaltelio.QDReader.core.util.Logger;

public class NotifyTask {
    private NotifyCondition condition;
    private Context context;

    public NotifyTask setContext(Context context) {
        // A null context is ignored and the earlier one is kept; returning this allows chained
        // calls.
        if (context == null) {
            return this;
        }

        this.context = context;

        return this;
    }

    public void setCondition(NotifyCondition condition) {
        this.condition = condition;
    }

    public String getAction() {
        // Without a condition the action is empty, and handleAction rejects empty actions, so such
        // a task never matches.
        return null != condition ? condition.getAction() : "";
    }

    public boolean shouldRun() {
        if (null != condition && condition.isBlocked()) {
            return true;
        }

        return false;
    }

    /**
     * 展示该任务对应的本地通知
     */
    public void runTask() {
        // Without a context or a condition, nothing is shown.
        if (context != null && condition != null) {
            Logger.e(getAction() + "  任务执行了");
            TaskAlarmHelper.getInstance().showNotification(context, condition.getNotifyItem());
        }
    }
}
