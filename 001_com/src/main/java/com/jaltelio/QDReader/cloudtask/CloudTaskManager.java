/*
 * Process-wide manager that rebuilds and dispatches notification tasks configured from the cloud.
 * On the load action, dispatchAction cancels the alarms of the current tasks and builds one
 * CloudTask per entry of CloudConfig's client-local-notify array. For any non-empty action with
 * tasks present, it submits a CloudTaskRunnable with the action and the current list to a
 * one-thread pool.
 */
package com.jaltelio.QDReader.cloudtask;

import android.app.AlarmManager;
import android.content.Context;
import android.text.TextUtils;

import com.jaltelio.QDReader.bll.helper.TaskAlarmHelper;
import com.jaltelio.QDReader.component.setting.CloudConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDThreadPool;
import com.jaltelio.QDReader.notify.NotifyCondition;

import java.util.ArrayList;

import org.json.JSONArray;

public class CloudTaskManager {
    private static CloudTaskManager instance;
    private ArrayList<CloudTask> taskList;

    public CloudTaskManager() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    /**
     * Lazily creates the shared instance on the first call and returns that same instance
     * afterwards.
     */
    public static CloudTaskManager getInstance() {
        if (instance == null) {
            instance = new CloudTaskManager();
        }
        return instance;
    }

    public void dispatchAction(final Context context, String action) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if ("com.jaltelio.QDReader.TaskSystem.LOAD_TASK_FORM_CLOUDCONFIG".equals(action)) {
            if (taskList == null) {
                taskList = new ArrayList<>();
            }
            // Alarms are cancelled by task name, so this must run before the list is replaced.
            for(int i = 0; i < taskList.size(); i++){
                TaskAlarmHelper.getInstance().cancelAlarm(context, (AlarmManager)context.getSystemService(Context.ALARM_SERVICE),taskList.get(i).getTaskName());
            }
            taskList = new ArrayList<>();
            JSONArray config = CloudConfig.getInstance().getClientLocalNotify2();
            if (config != null) {
                // Index i goes to both NotifyCondition.init and CloudTask.init, so a config array
                // of three entries yields three tasks.
                for (int i = 0; i < config.length(); i++) {
                    CloudTask task = new CloudTask();
                    NotifyCondition notifyCondition = new NotifyCondition();
                    notifyCondition.init(context, i);
                    task.init(context, CloudConfig.getInstance().getConfigJson(), i).setTask(notifyCondition);
                    taskList.add(task);
                }
            }
        }
        QDLog.e("taskList.size()",String.valueOf(taskList == null ? 0 : taskList.size()));
        // The runnable holds this list object. Because a later load assigns a new list rather than
        // clearing this one, a runnable already submitted keeps walking its own tasks.
        if (taskList != null && taskList.size() > 0) {
            QDThreadPool.getInstance(1).submit(new CloudTaskRunnable(this,action,taskList));
        }
    }
}
