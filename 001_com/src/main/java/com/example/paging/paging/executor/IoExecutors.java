package com.example.paging.paging.executor;

import java.util.concurrent.Executor;

/**
 * Short names for the paging executors.
 */
public class IoExecutors {

    public static Executor mainThread() {
        return PagingArchTaskExecutor.getMainThreadExecutor();
    }
}
