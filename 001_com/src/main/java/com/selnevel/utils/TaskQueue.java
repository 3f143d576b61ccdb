package com.selnevel.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs UrlTasks on at most maxThreads threads; tasks beyond that wait in order. Idle threads end
 * after a minute down to minThreads. prepare() (re)creates the pool when it is not running.
 */
public class TaskQueue {
	private final int minThreads;
	private final int maxThreads;
	private ThreadPoolExecutor pool;

	public TaskQueue(int minThreads, int maxThreads) {
		this.minThreads = minThreads;
		this.maxThreads = Math.max(1, maxThreads);
	}

	public synchronized void prepare() {
		if (pool == null || pool.isShutdown()) {
			pool = new ThreadPoolExecutor(maxThreads, maxThreads, 60L, TimeUnit.SECONDS,
					new LinkedBlockingQueue<Runnable>());
			pool.allowCoreThreadTimeOut(minThreads < maxThreads);
		}
	}

	public synchronized void addTask(UrlTask task) {
		if (task == null) {
			return;
		}
		prepare();
		pool.execute(task);
	}
}
