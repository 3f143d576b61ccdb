/*
 * Creates download threads named "Download AsyncTask #1", "#2" and so on, one number per thread.
 */
package com.jaltelio.QDReader.service.download;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class DownloadThreadFactory implements ThreadFactory
{
    // --------------------------------------------------------------------------
    // 实例变量：
    // --------------------------------------------------------------------------

    private final AtomicInteger mThreadNumber = new AtomicInteger(1);

    // --------------------------------------------------------------------------
    // 方法：
    // --------------------------------------------------------------------------

    @Override
    public final Thread newThread(Runnable r)
    {
        // getAndIncrement hands out distinct numbers even when threads are created concurrently;
        // the count belongs to each factory instance.
        return new Thread(r, "Download AsyncTask #" + mThreadNumber.getAndIncrement());
    }
}
