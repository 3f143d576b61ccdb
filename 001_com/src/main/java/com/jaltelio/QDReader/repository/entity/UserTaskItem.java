/*
 * Plain holder for one task: two int ids, a name, a reward text and an int status, each set and
 * returned unchanged.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

/**
 * 主线
 *
 */

public class UserTaskItem {

    /**
     * MajorTaskId and TaskId are separate ints; nothing here links them or checks that they
     * differ.
     */
    private int MajorTaskId;
    private int TaskId;
    private String TaskName;
    private String RewardContent;
    /**
     * Accepts any int, since this class defines no status constants of its own.
     */
    private int Status;

    public UserTaskItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public int getMajorTaskId() {
        return MajorTaskId;
    }

    public void setMajorTaskId(int majorTaskId) {
        MajorTaskId = majorTaskId;
    }

    public int getTaskId() {
        return TaskId;
    }

    public void setTaskId(int taskId) {
        TaskId = taskId;
    }

    public String getTaskName() {
        return TaskName;
    }

    public void setTaskName(String taskName) {
        TaskName = taskName;
    }

    public String getRewardContent() {
        return RewardContent;
    }

    public void setRewardContent(String rewardContent) {
        RewardContent = rewardContent;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
