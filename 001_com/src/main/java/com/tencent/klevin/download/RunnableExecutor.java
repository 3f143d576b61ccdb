package com.tencent.klevin.download;

/**
 * Sees each piece of work the downloader posts to its own threads (scheduler steps, listener
 * callbacks) before it is posted.
 */
public interface RunnableExecutor {

    void execute(Runnable runnable);
}
