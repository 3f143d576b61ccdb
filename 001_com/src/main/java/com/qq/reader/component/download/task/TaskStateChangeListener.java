package com.qq.reader.component.download.task;

/**
 * Told of each state change into a state it was registered for.
 */
public interface TaskStateChangeListener {

    void stateChanged(TaskStateContext context);
}
