package com.qq.reader.component.download.task;

/**
 * Thrown when an action is not allowed in a task's current state, or when the move to the next
 * state fails.
 */
public class TaskStateChangeException extends Exception {
    private static final long serialVersionUID = 1L;

    public TaskStateChangeException(String message) {
        super(message);
    }
}
