package com.qq.reader.component.download.task.state;

import com.qq.reader.component.download.task.TaskStateChangeException;
import com.qq.reader.component.download.task.TaskStateContext;

/**
 * A task whose download runs.
 */
public class TaskStartedState extends TaskState {
    private static final long serialVersionUID = 1L;

    public TaskStartedState() {
        super(TaskStateEnum.Started);
    }

    @Override
    protected TaskState stateChange(TaskStateContext context) throws TaskStateChangeException {
        switch (context.getAction()) {
            case Receive:
                return this;
            case Pause:
                context.getTaskManager().pauseTask(context.getTask());
                return new TaskPausedState();
            case Deactivate:
                context.getTaskManager().deactivateTask(context.getTask());
                return new TaskDeactivateStartedState();
            case Fail:
                context.getTaskManager().failTask(context.getTask());
                return new TaskFailedState();
            case Finish:
                context.getTaskManager().finishTask(context.getTask());
                return new TaskFinishedState();
            case Restart:
                context.getTaskManager().restartTask(context.getTask());
                return new TaskPreparedState();
            case Remove:
                context.getTaskManager().removeTask(context.getTask());
                return new TaskRemovedState();
            default:
                return invalidStateChange(context);
        }
    }
}
