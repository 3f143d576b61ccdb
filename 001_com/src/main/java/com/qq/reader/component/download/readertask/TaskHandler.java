package com.qq.reader.component.download.readertask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the download module's background jobs one after another on its own thread.
 */
public class TaskHandler {
    private static final TaskHandler instance = new TaskHandler();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static TaskHandler getInstance() {
        return instance;
    }

    public void addTask(Runnable task) {
        executor.execute(task);
    }
}
