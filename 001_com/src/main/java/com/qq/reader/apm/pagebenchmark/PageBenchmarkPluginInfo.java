/*
 * Issue tags that PageBenchmarkPlugin puts on the page reports it sends.
 */
package com.qq.reader.apm.pagebenchmark;

public class PageBenchmarkPluginInfo {
    /**
     * Set on both NORMAL and BLANK page reports.
     */
    public static final String TAG_PAGE_NONSENSE = "pagenonsense";
    public static final String TAG_PAGE_TIME = "pagetime";
}
