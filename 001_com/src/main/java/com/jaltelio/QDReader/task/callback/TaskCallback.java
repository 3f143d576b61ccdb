package com.jaltelio.QDReader.task.callback;

/**
 * The hooks a task executor calls around a task's work: before and after the part that runs on a
 * background thread, and before and after the part that runs on the main thread.
 */
public interface TaskCallback {

    void beforeCallOnBackground();

    void afterCallOnBackground();

    void beforeCallOnForeground();

    void afterCallOnForeground();
}
