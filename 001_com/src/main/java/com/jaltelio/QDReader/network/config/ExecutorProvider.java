package com.jaltelio.QDReader.network.config;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Implementations supply the pools that ThreadPoolManager hands out.
 */
public interface ExecutorProvider {

    /**
     * 获取 io 线程池
     *
     * @return ThreadPoolExecutor
     */
    ThreadPoolExecutor getIoExecutor();

    /**
     * 获取 cpu 线程池
     *
     * @return ThreadPoolExecutor
     */
    ThreadPoolExecutor getCpuExecutor();
}
