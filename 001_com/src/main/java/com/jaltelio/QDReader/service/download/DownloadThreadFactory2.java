/*
 * Builds threads for a second pool under the same "Download AsyncTask #n" naming, counting from 1.
 */
package com.jaltelio.QDReader.service.download;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class DownloadThreadFactory2 implements ThreadFactory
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
        // This counter is separate from DownloadThreadFactory's, so both can produce the same
        // thread name; getAndIncrement keeps numbers distinct within this factory.
        return new Thread(r, "Download AsyncTask #" + mThreadNumber.getAndIncrement());
    }
}
