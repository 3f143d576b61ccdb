package com.ixlefen.pagebenchmark.status;

/**
 * What a page benchmark report is about: a normal page load, a page left blank, or the app's cold
 * or hot launch time.
 */
public enum YWPageBenchmarkReportType {
    NORMAL,
    BLANK,
    COLD_LAUNCH_TIME,
    HOT_LAUNCH_TIME
}
