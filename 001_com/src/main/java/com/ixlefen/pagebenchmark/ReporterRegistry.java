/*
 * Holds one shared PageBenchmarkReporter in a static field. getReporter returns null until
 * setReporter is called, and each later call replaces the previous reporter.
 */
package com.ixlefen.pagebenchmark;

import androidx.annotation.Nullable;

import com.ixlefen.pagebenchmark.report.PageBenchmarkReporter;

public class ReporterRegistry {
    private static PageBenchmarkReporter reporter;


    @Nullable
    public static PageBenchmarkReporter getReporter() {
        return reporter;
    }

    public static void setReporter(PageBenchmarkReporter reporter) {
        ReporterRegistry.reporter = reporter;
    }
}
