package com.qq.reader.component.download.task.state;

import com.qq.reader.component.download.task.TaskStateChangeException;
import com.qq.reader.component.download.task.TaskStateContext;

/**
 * A task waiting for a download slot.
 */
public class TaskPreparedState extends TaskState {
    private static final long serialVersionUID = 1L;

    public TaskPreparedState() {
        super(TaskStateEnum.Prepared);
    }

    @Override
    protected TaskState stateChange(TaskStateContext context) throws TaskStateChangeException {
        switch (context.getAction()) {
            case Start:
                context.getTaskManager().startTask(context.getTask());
                return new TaskStartedState();
            case Pause:
                context.getTaskManager().pauseTask(context.getTask());
                return new TaskPausedState();
            case Deactivate:
                context.getTaskManager().deactivateTask(context.getTask());
                return new TaskDeactivePreparedState();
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
