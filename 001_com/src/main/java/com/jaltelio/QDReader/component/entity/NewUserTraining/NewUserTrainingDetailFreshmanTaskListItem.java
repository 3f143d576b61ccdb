/*
 * Groups newcomer task items under one row whose title, subtitle and type come from overridden
 * getters rather than from fields. Tasks are appended with addTask, and the caller sets the
 * all-complete flag separately instead of having it derived from the tasks.
 */
package com.jaltelio.QDReader.component.entity.NewUserTraining;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingDetailBaseItem;

import java.util.ArrayList;

public class NewUserTrainingDetailFreshmanTaskListItem extends NewUserTrainingDetailBaseItem {
    private ArrayList<NewUserTrainingDetailFreshmanTaskItem> taskList;
    private boolean completeAllTask;


    public NewUserTrainingDetailFreshmanTaskListItem() {}


    @Override
    public String getTitle() {
        return getString(R.string.xinrenrenwu);
    }


    @Override
    public String getSubTitle() {
        return getString(R.string.xinrenrenwu_fubiaoti);
    }

    @Override
    public int getType() {
        return TYPE_FRESHMAN_TASK;
    }


    public void addTask(NewUserTrainingDetailFreshmanTaskItem item) {
        if (taskList == null) {
            taskList = new ArrayList<>();
        }
        // A null item is dropped, and an item that contains() already finds is not added twice.
        // The list itself is still created on the first call, even for a null item.
        if (item != null && !taskList.contains(item)) {
            taskList.add(item);
        }
    }

    public ArrayList<NewUserTrainingDetailFreshmanTaskItem> getTaskList() {
        // Returns null until addTask has been called at least once.
        return taskList;
    }


    public int size() {
        return taskList == null ? 0 : taskList.size();
    }


    public void setAllTaskComplete(boolean completeAllTask) {
        this.completeAllTask = completeAllTask;
    }


    public boolean isAllTaskComplete() {
        return completeAllTask;
    }
}
