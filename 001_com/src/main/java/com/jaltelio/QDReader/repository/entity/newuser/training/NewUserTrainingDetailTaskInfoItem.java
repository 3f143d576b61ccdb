/*
 * Holds the task section of the new-user training detail: the task list, how many tasks are
 * completed, the current day, forecast entries and progress-bar days. Every value arrives through
 * a setter, and getType always reports the freshman-task kind whatever the inherited type field
 * holds.
 */
package com.jaltelio.QDReader.repository.entity.newuser.training;

import com.android.internal.util.Predicate;

import java.util.ArrayList;

public class NewUserTrainingDetailTaskInfoItem extends NewUserTrainingDetailBaseItem {
    private ArrayList<NewUserTrainingTaskBean> taskList;

    private int completedTaskCount;

    private int currentDayId;

    private ArrayList<NewUserTrainingTaskForecastBean> taskForecastList;

    /**
     * The days of the progress bar; null until set.
     */
    private ArrayList<NewUserTrainingTaskProcessBean> taskProcessList;

    public NewUserTrainingDetailTaskInfoItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Overridden rather than assigning type in the constructor, so this constant is returned even
     * if the inherited field is changed.
     */
    @Override
    public int getType() {
        return TYPE_FRESHMAN_TASK;
    }

    /**
     * Keeps the reference as given, so later changes to the caller's list show through
     * getTaskList.
     */
    public void setTaskList(ArrayList<NewUserTrainingTaskBean> taskList) {
        this.taskList = taskList;
    }

    public ArrayList<NewUserTrainingTaskBean> getTaskList() {
        return taskList;
    }

    /**
     * Returns 0 before setTaskList is called or after it is given null, so callers need no null
     * check for the count.
     */
    public int size() {
        return taskList == null ? 0 : taskList.size();
    }

    public void setCompletedTaskCount(int completedTaskCount) {
        this.completedTaskCount = completedTaskCount;
    }

    public int getCompletedTaskCount() {
        return completedTaskCount;
    }

    public void setCurrentDayId(int currentDayId) {
        this.currentDayId = currentDayId;
    }

    public int getCurrentDayId() {
        return currentDayId;
    }

    public void setTaskForecastList(ArrayList<NewUserTrainingTaskForecastBean> taskForecastList) {
        this.taskForecastList = taskForecastList;
    }

    public ArrayList<NewUserTrainingTaskForecastBean> getTaskForecastList() {
        return taskForecastList;
    }

    public void setTaskProcessList(ArrayList<NewUserTrainingTaskProcessBean> taskProcessList) {
        this.taskProcessList = taskProcessList;
    }

    public ArrayList<NewUserTrainingTaskProcessBean> getTaskProcessList() {
        return taskProcessList;
    }
}
