/*
 * Builds threads for ThreadPools named "QD-<pool>-thread-<n>", with n counting from 0 within each
 * factory. Each thread raises its own priority when it starts.
 */
package com.jaltelio.QDReader.core.thread;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory
{
    private final String poolName;
    private int threadNumber = 0;

    NamedThreadFactory(String name)
    {
        this.poolName = name;
    }

    @Override
    public synchronized Thread newThread(Runnable r)
    {
        AppMethodBeat.i(58709);
        // The method is synchronized so each thread gets its own counter value, with no
        // duplicates.
        Thread thread = new Thread(r, "QD-" + poolName + "-thread-" + (threadNumber++))
        {
            @Override
            public void run()
            {
                AppMethodBeat.i(52083);
                // This runs on the new thread, because setThreadPriority acts on the calling
                // thread; on Android's scale, -1 is one step more favorable than the default 0.
                android.os.Process.setThreadPriority(-1);
                super.run();
                AppMethodBeat.o(52083);
            }
        };
        AppMethodBeat.o(58709);
        return thread;
    }

}
