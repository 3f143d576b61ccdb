package com.qq.reader.liveshow.utils.thread;

/**
 * A task of CallbackThreadPoolExecutor that is told, on the executor's handler thread, before it
 * starts and after it ended.
 */
public interface CallbackRunnable extends Runnable
{
	void beforeCall();

	void afterCall();
}
