package com.qq.reader.component.download.task.state;

import com.qq.reader.component.download.task.TaskStateChangeException;
import com.qq.reader.component.download.task.TaskStateContext;

import java.io.Serializable;

/**
 * One state of a task. stateChange performs the context's action through the task manager and
 * returns the state the task is in afterwards.
 */
public abstract class TaskState implements Serializable {
    private static final long serialVersionUID = 1L;

    private final TaskStateEnum state;

    protected TaskState(TaskStateEnum state) {
        this.state = state;
    }

    public TaskStateEnum getState() {
        return state;
    }

    protected abstract TaskState stateChange(TaskStateContext context) throws TaskStateChangeException;

    /**
     * Runs the context's action from this state.
     */
    public TaskState change(TaskStateContext context) throws TaskStateChangeException {
        return stateChange(context);
    }

    protected TaskState invalidStateChange(TaskStateContext context) throws TaskStateChangeException {
        throw new TaskStateChangeException("action " + context.getAction() + " is not allowed in state " + state);
    }

    /**
     * The state object for a state value.
     */
    public static TaskState of(TaskStateEnum state) {
        switch (state) {
            case Prepared:
                return new TaskPreparedState();
            case Started:
                return new TaskStartedState();
            case Paused:
                return new TaskPausedState();
            case DeactivePrepared:
                return new TaskDeactivePreparedState();
            case DeactiveStarted:
                return new TaskDeactivateStartedState();
            case Failed:
                return new TaskFailedState();
            case Finished:
                return new TaskFinishedState();
            case Installing:
                return new TaskInstallingState();
            case InstallCompleted:
                return new TaskInstallCompletedState();
            case InstallFailed:
                return new TaskInstallFailedState();
            case Uninstalled:
                return new TaskUninstallState();
            default:
                return new TaskRemovedState();
        }
    }
}
