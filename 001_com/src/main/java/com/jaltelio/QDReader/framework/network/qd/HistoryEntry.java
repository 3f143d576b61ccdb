/*
 * Pairs the tag a request was registered under with its task, so QDHttpClient's static history can
 * later find and release that task.
 */
package com.jaltelio.QDReader.framework.network.qd;

public class HistoryEntry {
    private String url;
    private NullableCallback task;

    /**
     * 这个用来记录Task的对象。<br/>
     *
     * @param url  请求的标识
     * @param task Task对象
     */
    public HistoryEntry(String url, NullableCallback task) {
        this.url = url;
        this.task = task;
    }

    public NullableCallback getTask() {
        return task;
    }

    public String getUrl() {
        return url;
    }
}
