/*
 * Supplies one shared fixed-size thread pool for network monitoring work, sized from the CPU
 * count. The size is fixed once when the class is initialized; ExecutorHolder builds the pool when
 * that holder class is first initialized, and getExecutor hands that pool out. Threads come from
 * NamedThreadFactory, which numbers them and raises their priority.
 */
package com.yw.networkmonitor.n;

import android.os.Build;
import android.os.Process;
import android.os.StrictMode;
import android.util.Log;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.io.FilenameFilter;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class ThreadPools {

    public static class NamedThreadFactory implements ThreadFactory {

        private final String threadNamePrefix;
        private int threadCount = 0;

        NamedThreadFactory(String namePrefix) {
            this.threadNamePrefix = namePrefix;
        }

        @Override
        public synchronized Thread newThread(final Runnable r) {
            AppMethodBeat.i(128097);
            Thread mThread =  new Thread(r, "QD-" + threadNamePrefix + "-thread-" + threadCount++) {
                @Override
                public void run() {
                    AppMethodBeat.i(128174);
                    // Set inside run because this call changes the priority of the calling thread,
                    // which here is the new pool thread rather than the thread that created it.
                    Process.setThreadPriority(Process.THREAD_PRIORITY_MORE_FAVORABLE);
                    super.run();
                    AppMethodBeat.o(128174);
                }
            };
            AppMethodBeat.o(128097);
            return mThread;
        }
    }

    private static class ExecutorHolder {
        private static ThreadPoolExecutor executor;
        static {
            AppMethodBeat.i(128247);
            // Core and maximum size are equal with no keep-alive, and the queue holds up to
            // Integer.MAX_VALUE tasks, so extra work waits in the queue instead of starting more
            // threads.
            executor =
                    new ThreadPoolExecutor(poolSize, poolSize, 0L, TimeUnit.MILLISECONDS,
                            new LinkedBlockingQueue<Runnable>(Integer.MAX_VALUE),
                            new NamedThreadFactory("netMonitor"));
            AppMethodBeat.o(128247);
        }
    }


    static int countProcessors() {
        AppMethodBeat.i(129037);
        final int availableProcessors = Runtime.getRuntime().availableProcessors();
        int maxProcessors = availableProcessors;
        // Below API 17 the sysfs count is also taken and the larger value wins; from API 17 on,
        // availableProcessors is used alone.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            maxProcessors = Math.max(countCpuCores(), availableProcessors);
        }
        AppMethodBeat.o(129037);
        return maxProcessors;
    }


    /**
     * The field is still 0 when computePoolSize runs during class initialization, so it computes
     * max(4, cores) * 2 + 1, giving 9 for 2 cores and 17 for 8.
     */
    private static volatile int poolSize = computePoolSize();

    private static ThreadPoolExecutor executor = null;

    private static int computePoolSize() {
        AppMethodBeat.i(129045);
        if (poolSize == 0) {
            poolSize = Math.max(4, countProcessors()) * 2 + 1;
        }
        AppMethodBeat.o(129045);
        return poolSize;
    }

    // Counts the cpuN entries under sysfs; falls back to 1 on failure
    private static int countCpuCores() {
        AppMethodBeat.i(129043);
        File[] cpu = null;
        // Disk reads are allowed for the listing, and the previous policy is restored in finally
        // even if listing throws.
        final StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
        try {
            final File cpuDir = new File("/sys/devices/system/cpu/");
            // Matches names such as cpu0 or cpu12 but not cpufreq or cpuidle.
            final Pattern cpuPattern = Pattern.compile("cpu[0-9]+");
            cpu = cpuDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    AppMethodBeat.i(128089);
                    boolean isCPU = cpuPattern.matcher(name).matches();
                    AppMethodBeat.o(128089);
                    return isCPU;
                }
            });
        } catch (final Throwable e) {
            if (Log.isLoggable("MonitorThreadPool", Log.ERROR)) {
                Log.e("MonitorThreadPool", "Failed to calculate accurate cpu count", e);
            }
        } finally {
            StrictMode.setThreadPolicy(oldPolicy);
        }
        // listFiles returns null when the directory cannot be read, and the count is at least 1
        // either way.
        final int l = Math.max(1, cpu != null ? cpu.length : 0);
        AppMethodBeat.o(129043);
        return l;
    }

    public static ThreadPoolExecutor getExecutor() {
        AppMethodBeat.i(129047);
        if (executor != null) {
            AppMethodBeat.o(129047);
            return executor;
        } else {
            AppMethodBeat.o(129047);
            return ExecutorHolder.executor;
        }
    }
}
