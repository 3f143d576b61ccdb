/*
 * Gives every HttpCallback hook an empty body, so a subclass has to implement only onSuccess and
 * onError and overrides just the hooks it needs.
 */
package com.jaltelio.QDReader.framework.network.qd;

public abstract class ResultCallback extends HttpCallback {
    @Override
    public void beforeSuccess(QDHttpResp resp) {

    }

    @Override
    public void beforeStart() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onLogin() {

    }

    @Override
    public void onLoading(long current, long total) {

    }

    /**
     * 成功回调<br/>
     *
     * @param resp http response数据封装
     */
    public abstract void onSuccess(QDHttpResp resp);

    /**
     * 失败回调<br/>
     *
     * @param resp http response数据封装
     */
    public abstract void onError(QDHttpResp resp);
}
