/*
 * Handle returned by async requests so callers can abort them.
 */
package com.qq.reader.wxtts.request.net;

/**
 * Desc: 取消请求
 */
public interface NetTask {
    void cancel();
}
