package com.ixlefen.midpage.task

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs the SDK's background work (image loading, preloading) off the calling thread on a small
 * shared pool.
 */
object TaskExecutor {
    private val executor: ExecutorService by lazy { Executors.newFixedThreadPool(3) }

    @JvmStatic
    fun execute(task: Runnable) {
        executor.execute(task)
    }
}
