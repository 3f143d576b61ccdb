/*
 * Declares the lifecycle hooks a request reports through: preparation before start and before
 * success, then start, stop, login, and progress as current and total counts.
 */
package com.jaltelio.QDReader.framework.network.qd;

public abstract class HttpCallback {
    /**
     * 前置回调<br/>
     *
     * @param resp QDHttpResp instance
     */
    public abstract void beforeSuccess(QDHttpResp resp);

    /**
     * 前置回调<br/>
     */
    public abstract void beforeStart();

    public abstract void onStart();

    public abstract void onStop();

    public abstract void onLogin();

    public abstract void onLoading(long current, long total);
}
