package com.qq.reader.liveshow.utils.thread;

/**
 * A task of ThreadManager. The executor's queue runs the lowest priority value first; each new
 * submission lowers the value of the tasks still waiting (down to 1), so a waiting task moves
 * ahead of newer ones.
 */
public abstract class AbsTask implements Runnable, Comparable<AbsTask>
{
	public static final int DEFAULT_PRIORITY = 5;

	private int priority;

	public AbsTask()
	{
		this(DEFAULT_PRIORITY);
	}

	public AbsTask(int priority)
	{
		this.priority = priority;
	}

	public int getPriority()
	{
		return priority;
	}

	public void setPriority(int priority)
	{
		this.priority = priority;
	}

	@Override
	public int compareTo(AbsTask other)
	{
		return Integer.compare(priority, other.priority);
	}
}
