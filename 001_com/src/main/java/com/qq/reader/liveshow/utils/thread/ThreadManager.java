/*
 * Keeps one shared pool and feeds it from a waiting deque through a dedicated dispatcher thread.
 * addTask pushes a task followed by a filler task, and the dispatcher takes them one at a time. It
 * drops any task equal to one already waiting in the pool's priority queue, and before each
 * submission it lowers the priority of each waiting task above 1. unInit stops the pool and the
 * dispatcher and clears the singleton.
 */
package com.qq.reader.liveshow.utils.thread;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ThreadManager
{

	public static final long keepAliveTime = 300;

	private CallbackThreadPoolExecutor mService;

	private static volatile ThreadManager mInstance;

	/**
	 * 数据锁，线程池调度数据时候加锁
	 */
	private final Object executorLock = new Object();

	/**
	 * 线程池数据队列
	 */
	private BlockingDeque<AbsTask> mTaskInWaiting = new LinkedBlockingDeque<>();

	private ThreadManager()
	{
		// With an unbounded priority queue, offers never fail, so the pool never grows past its 4
		// core threads.
		mService = new CallbackThreadPoolExecutor(4, 10, keepAliveTime,
				TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>());
		// The dispatcher field is already set here because field initializers run before the
		// constructor body.
		mBlockQueueThread.start();
	}

	private Thread mBlockQueueThread = new Thread("ThreadQueue")
	{
		@Override
		public void run()
		{
			while (!mBlockQueueThread.isInterrupted() && mBlockQueueThread.isAlive())
			{
				try
				{
					AbsTask task = mTaskInWaiting.take();
					if (!isInQueue(task))
					{
						addTaskInExecutor(task);
					}
				} catch (InterruptedException e)
				{
					ThrowableExtension.printStackTrace(e);
					try
					{
						// Reached when unInit interrupts the dispatcher; it waits for the
						// shut-down pool to drain before the thread exits.
						mService.awaitTermination(100000L, TimeUnit.SECONDS);
					} catch (InterruptedException e1)
					{
						ThrowableExtension.printStackTrace(e1);
					}
					return;
				}
			}
		}
	};

	private void addTaskInExecutor(AbsTask task)
	{
		synchronized (executorLock)
		{
			for (Runnable item : mService.getQueue())
			{
				int priority = ((AbsTask) item).getPriority();
				// Example: waiting tasks at priorities 3 and 1 become 2 and 1 on each submission,
				// so priority never drops below 1.
				if (priority > 1)
				{
					((AbsTask) item).setPriority(priority - 1);
				}
			}
			mService.execute(task);
		}
	}

	private boolean isInQueue(AbsTask task)
	{
		if (task != null)
		{
			for (Runnable item : mService.getQueue())
			{
				if (item instanceof AbsTask && item.equals(task))
				{
					return true;
				}
			}
			return false;
		}
		return true;
	}

	public static ThreadManager getInstance()
	{
		if (mInstance == null)
		{
			synchronized (ThreadManager.class)
			{
				if (mInstance == null)
				{
					mInstance = new ThreadManager();
				}
			}
		}
		return mInstance;
	}

	/**
	 * 在队列中增加一个任务。<br>
	 * 如果队列中存在相同的任务，则放弃此任务的执行。<br>
	 * 本方法线程安全。<br>
	 */
	public synchronized void addTask(AbsTask taskItem)
	{
		mTaskInWaiting.add(taskItem);
		//用于刷新优先级，无实际意义。
		mTaskInWaiting.add(new EmptyTask());
	}

	public synchronized void unInit()
	{
		mService.shutdown();
		mBlockQueueThread.interrupt();
		mTaskInWaiting = null;
		mInstance = null;
	}

	private class EmptyTask extends AbsTask
	{
		@Override
		public void run()
		{

		}
	}

}
