package com.qq.reader.component.download.task.state;

import com.qq.reader.component.download.task.TaskStateChangeException;
import com.qq.reader.component.download.task.TaskStateContext;

/**
 * A task whose installed package was uninstalled. It can be installed again from its file,
 * downloaded again, or removed.
 */
public class TaskUninstallState extends TaskState {
    private static final long serialVersionUID = 1L;

    public TaskUninstallState() {
        super(TaskStateEnum.Uninstalled);
    }

    @Override
    protected TaskState stateChange(TaskStateContext context) throws TaskStateChangeException {
        switch (context.getAction()) {
            case Install:
                context.getTaskManager().installTask(context.getTask());
                return new TaskInstallingState();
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
