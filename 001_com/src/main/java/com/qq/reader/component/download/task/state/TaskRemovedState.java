package com.qq.reader.component.download.task.state;

import com.qq.reader.component.download.task.TaskStateChangeException;
import com.qq.reader.component.download.task.TaskStateContext;

/**
 * A removed task. It takes no more actions.
 */
public class TaskRemovedState extends TaskState {
    private static final long serialVersionUID = 1L;

    public TaskRemovedState() {
        super(TaskStateEnum.Removed);
    }

    @Override
    protected TaskState stateChange(TaskStateContext context) throws TaskStateChangeException {
        return invalidStateChange(context);
    }
}
