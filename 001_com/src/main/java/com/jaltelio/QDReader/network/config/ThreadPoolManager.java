/*
 * Static access point for the CPU and IO thread pools, supplied by an ExecutorProvider that
 * callers install once and that is shared by the whole process.
 */
package com.jaltelio.QDReader.network.config;

import java.util.concurrent.ThreadPoolExecutor;

public class ThreadPoolManager {

    private static ExecutorProvider executorProvider;

    public static ThreadPoolExecutor getCpuExecutor() {
        // Both getters return null until setExecutorProvider has been given a non-null provider.
        return executorProvider != null ? executorProvider.getCpuExecutor() : null;
    }

    public static ThreadPoolExecutor getIoExecutor() {
        return executorProvider != null ? executorProvider.getIoExecutor() : null;
    }

    public static void setExecutorProvider(ExecutorProvider executorProvider) {
        ThreadPoolManager.executorProvider = executorProvider;
    }
}
