package com.jaltelio.QDReader.core.thread;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Counts the device's CPU cores, for sizing thread pools.
 */
public final class CpuCounter {

    private static final Pattern CPU_NAME = Pattern.compile("cpu[0-9]+");

    private static int sCoreCount;

    private CpuCounter() {
    }

    /**
     * The number of cores the kernel lists (cpu0, cpu1, ... under /sys/devices/system/cpu),
     * offline ones included; where that folder can't be read, the processors the runtime reports.
     * At least 1.
     */
    public static synchronized int getCoreCount() {
        if (sCoreCount <= 0) {
            int count = 0;
            try {
                File[] cpus = new File("/sys/devices/system/cpu/").listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File file) {
                        return CPU_NAME.matcher(file.getName()).matches();
                    }
                });
                if (cpus != null) {
                    count = cpus.length;
                }
            } catch (SecurityException e) {
                count = 0;
            }
            if (count <= 0) {
                count = Runtime.getRuntime().availableProcessors();
            }
            sCoreCount = Math.max(1, count);
        }
        return sCoreCount;
    }
}
