/*
 * Process-wide singleton that turns action strings into local reminders. The cloud-config load
 * action rebuilds the task list: it cancels the alarms of the previous tasks and then creates one
 * NotifyTask with its NotifyCondition per config entry, each of which may set its own alarm in
 * init. Every action that passes the checks, including the load action itself, is then handed to
 * ActionTask on the IO pool. ActionTask runs the first task whose action matches and whose
 * condition still passes. In teenager mode, or with an empty action, nothing happens.
 */
package com.jaltelio.QDReader.notify;

import android.app.AlarmManager;
import android.content.Context;
import android.text.TextUtils;

import com.jaltelio.QDReader.bll.helper.TaskAlarmHelper;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.config.ClientLocalNotify2Bean;

import java.util.ArrayList;
import java.util.List;

public class NotifyScheduler {
    private ArrayList<NotifyTask> tasks;

    private static NotifyScheduler instance;

    /**
     * Created lazily on the first call and kept for the life of the process.
     */
    public static NotifyScheduler getInstance() {
        if (instance == null) {
            instance = new NotifyScheduler();
        }
        return instance;
    }

    public void handleAction(Context context, String action) {
        if (QDAppConfigHelper.isTeenagerModeOn()) {
            //青少年模式下，不发任何通知
            return;
        }

        if (TextUtils.isEmpty(action)) {
            return;
        }

        // Alarms for the old tasks are cancelled before the list is replaced. Otherwise they would
        // keep firing with no task to match. Each new condition's init sets its own alarm.
        if ("com.jaltelio.QDReader.TaskSystem.LOAD_TASK_FORM_CLOUDCONFIG".equals(action)) {
            if (tasks == null) {
                tasks = new ArrayList<>();
            }

            for (int i = 0; i < tasks.size(); i++) {
                TaskAlarmHelper.getInstance().cancelAlarm(context, (AlarmManager) context.getSystemService(Context.ALARM_SERVICE), tasks.get(i).getAction());
            }
            tasks = new ArrayList<>();

            // The list index i is passed to init as position, so the tasks follow the config
            // order.
            List<ClientLocalNotify2Bean> lst = QDAppConfigHelper.getClientLocalNotify2();
            if (null != lst && lst.size() > 0) {
                for (int i = 0; i < lst.size(); i++) {
                    NotifyTask notifyTask = new NotifyTask();
                    NotifyCondition notifyCondition = new NotifyCondition();
                    notifyCondition.init(context, i);

                    notifyTask.setContext(context);
                    notifyTask.setCondition(notifyCondition);
                    tasks.add(notifyTask);
                }
            }
        }

        // Until a load action has built the list, other actions are dropped here.
        if (null != tasks && tasks.size() > 0) {
            ThreadPools.getIoPool().submit(new ActionTask(action, tasks));
        }
    }

    /**
     * Keeps the list that existed at submit time; a later reload assigns a new list to the
     * scheduler and does not change this one.
     */
    private class ActionTask implements Runnable {
        private String action;
        private ArrayList<NotifyTask> tasks;

        ActionTask(String action, ArrayList<NotifyTask> tasks) {
            this.action = action;
            this.tasks = tasks;
            Logger.e("this.action in Run", action);
        }

        @Override
        public void run() {
            for (int i = 0; i < tasks.size(); i++) {
                // shouldRun checks the condition again at fire time, so a reminder whose condition
                // no longer holds is skipped. Only the first match runs.
                if (action.equals(tasks.get(i).getAction()) && tasks.get(i).shouldRun()) {
                    tasks.get(i).runTask();
                    return;
                }
            }
        }
    }
}
