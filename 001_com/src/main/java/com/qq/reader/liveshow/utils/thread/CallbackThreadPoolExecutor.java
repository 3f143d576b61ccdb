/*
 * Runs tasks on a standard thread pool and, for tasks that are CallbackRunnable, posts their
 * beforeCall and afterCall hooks to the Android main thread around each run. The hooks are queued
 * on the main looper rather than called inline, so the task body may already be running, or even
 * finished, when beforeCall runs; both hooks for one task go in order through the same handler.
 */
package com.qq.reader.liveshow.utils.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池{@link ThreadPoolExecutor}，提供beforeCall和afterCall方法实现，见{@link CallbackRunnable}<br>
 */
public class CallbackThreadPoolExecutor extends ThreadPoolExecutor
{

	/**
	 * Bound to the main looper, so posts from any worker thread land on the UI thread whichever
	 * thread builds the pool.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public CallbackThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
			BlockingQueue<Runnable> workQueue)
	{
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
	}

	public CallbackThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
			BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler)
	{
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
	}

	public CallbackThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
			BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory)
	{
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
	}

	public CallbackThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
			BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler)
	{
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
	}

	@Override
	protected void afterExecute(final Runnable r, Throwable t)
	{
		super.afterExecute(r, t);
		// Called on the worker thread after run returns or throws; the throwable is not passed on
		// to the hook.
		if (r instanceof CallbackRunnable)
		{
			mHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					((CallbackRunnable) r).afterCall();
				}
			});
		}
	}

	@Override
	protected void beforeExecute(Thread t, final Runnable r)
	{
		super.beforeExecute(t, r);
		if (r instanceof CallbackRunnable)
		{
			mHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					((CallbackRunnable) r).beforeCall();
				}
			});
		}
	}

}
