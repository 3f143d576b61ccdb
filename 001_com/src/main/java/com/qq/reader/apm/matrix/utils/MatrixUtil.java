package com.qq.reader.apm.matrix.utils;

import android.os.Process;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * CPU facts for the APM reports, read from /proc.
 */
public class MatrixUtil {

    public static int getNumOfCores() {
        File[] cpus = new File("/sys/devices/system/cpu/").listFiles(
                (dir, name) -> name.matches("cpu[0-9]+"));
        if (cpus != null && cpus.length > 0) {
            return cpus.length;
        }
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * Share of CPU time in use, over a short sample: [0] the whole device, [1] this process; each
     * between 0 and 1, or -1 when /proc can't be read.
     */
    public static double[] getCurrentCpuRate() {
        double[] rates = new double[]{-1, -1};
        try {
            long[] total1 = readTotalCpu();
            long app1 = readAppCpu();
            Thread.sleep(100);
            long[] total2 = readTotalCpu();
            long app2 = readAppCpu();
            long totalDelta = total2[0] - total1[0];
            if (totalDelta > 0) {
                rates[0] = (double) ((totalDelta - (total2[1] - total1[1]))) / totalDelta;
                rates[1] = (double) (app2 - app1) / totalDelta;
            }
        } catch (IOException | InterruptedException | RuntimeException ignored) {
        }
        return rates;
    }

    /** [0] all jiffies, [1] idle jiffies, from the first line of /proc/stat. */
    private static long[] readTotalCpu() throws IOException {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"))) {
            String[] parts = reader.readLine().trim().split("\\s+");
            long total = 0;
            for (int i = 1; i < parts.length; i++) {
                total += Long.parseLong(parts[i]);
            }
            return new long[]{total, Long.parseLong(parts[4])};
        }
    }

    /** utime + stime of this process, from /proc/<pid>/stat. */
    private static long readAppCpu() throws IOException {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + Process.myPid() + "/stat"))) {
            String line = reader.readLine();
            String[] parts = line.substring(line.lastIndexOf(')') + 2).split("\\s+");
            return Long.parseLong(parts[11]) + Long.parseLong(parts[12]);
        }
    }
}
