/*
 * Runs on a pool thread for one dispatched action. It walks the task list in order, executes the
 * first task whose name equals the action and that is ready, and stops there, so at most one task
 * runs per dispatch.
 */
package com.jaltelio.QDReader.cloudtask;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;

import java.util.ArrayList;

class CloudTaskRunnable implements Runnable {

    final CloudTaskManager taskManager;
    private String action;
    private ArrayList<CloudTask> taskList;

    public CloudTaskRunnable(CloudTaskManager taskManager, String action, ArrayList<CloudTask> taskList) {
        super();
        this.taskManager = taskManager;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.action = action;
        this.taskList = taskList;
        QDLog.e("this.action in Run",action);
    }

    @Override
    public void run() {
            for (int i = 0; i < taskList.size(); i++) {
                // action is non-null here, because dispatchAction returns early on an empty
                // action.
                if (this.action.equals(taskList.get(i).getTaskName())) {
                    if (taskList.get(i).isReady()) {
                        taskList.get(i).execute();
                        break;
                    }
                }
            }
    }
}
