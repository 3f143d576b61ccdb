/*
 * Base for runnable tasks that carry a url, a priority and a type, and that act as their own
 * callback by default through empty hook methods. Tasks sort so that a larger priority value comes
 * first.
 */
package com.jaltelio.QDReader.comic.download;

import android.text.TextUtils;

import com.jaltelio.QDReader.task.callback.TaskCallback;

public abstract class QDAbsTask implements Runnable, Comparable<QDAbsTask>, TaskCallback {
    private String url;
    /**
     * Defaults to the task itself, and setListener ignores null, so getListener never returns
     * null.
     */
    private TaskCallback mListener = this;
    private int mPriority = 2;
    private int taskType = 1;

    @Override
    public void afterCallOnBackground() {
    }

    @Override
    public void afterCallOnForeground() {
    }

    @Override
    public void beforeCallOnBackground() {
    }

    @Override
    public void beforeCallOnForeground() {
    }

    public boolean equals(Object object) {
        if (object instanceof QDAbsTask) {
            boolean samePriority;
            boolean result = false;
            // An empty or null url on either side makes the tasks unequal even with matching
            // priorities; otherwise both url and priority must match.
            boolean sameUrl = !TextUtils.isEmpty(this.url) && !TextUtils.isEmpty(((QDAbsTask) object).url);
            if (sameUrl) {
                sameUrl = this.url.equals(((QDAbsTask) object).url);
            }
            if (((QDAbsTask) object).mPriority == this.mPriority) {
                samePriority = true;
            } else {
                samePriority = false;
            }
            if (sameUrl && samePriority) {
                result = true;
            }
            return result;
        }
        return super.equals(object);
    }

    public TaskCallback getListener() {
        return this.mListener;
    }

    public int getPriority() {
        return this.mPriority;
    }

    public int getTaskType() {
        return this.taskType;
    }

    public void setListener(TaskCallback listener) {
        if (listener != null) {
            this.mListener = listener;
        }
    }

    public void setPriority(int n) {
        this.mPriority = n;
    }

    public void setTaskType(int n) {
        this.taskType = n;
    }

    @Override
    public int compareTo(QDAbsTask qDAbsTask) {
        if (qDAbsTask == null) {
            return 1;
        }
        if (this.getPriority() == qDAbsTask.getPriority()) {
            return 0;
        }
        // A smaller priority value sorts after the other; priorities 1 against 2 give 1, 3 against
        // 2 give -1, and equal ones give 0.
        if (this.getPriority() < qDAbsTask.getPriority()) {
            return 1;
        }
        return -1;
    }
}
