/*
 * Holds per-request options and state for one QDHttp request, with defaults set in the
 * constructor. Keep-alive, disk and memory cache, redirects, retry, forced refresh and login on
 * 401 start on. Cancellation, debug, streaming, network access and response verification start
 * off. The request is final and fixed at construction, while every other field stays writable by
 * package code.
 */
package com.jaltelio.QDReader.core.network;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/**
 * 请求标示（FLAG）
 */
class RequestFlags {
    /**
     * 是否执行取消请求
     */
    boolean isCancelled;
    /**
     * 请求
     */
    final QDHttp request;

    /**
     * 重试次数
     */
    int retryCount;
    /**
     * 保持连接
     */
    boolean keepAlive;
    /**
     * Whether the disk cache may be used; the constructor sets it to true.
     */
    boolean allowDiskCache;
    /**
     * 允许重定向
     */
    boolean followRedirects;
    /**
     * 重新请求
     */
    boolean shouldRetry;
    /**
     * 是否调试
     */
    boolean isDebug;
    /**
     * 流模式请求
     */
    boolean isStreaming;
    /**
     * 允许网络请求
     */
    boolean allowNetwork;
    /**
     * 是否使用内存缓存
     */
    boolean useMemoryCache;
    /**
     * 验证请求回来的结果
     */
    boolean verifyResponse;
    /**
     * Starts true in the constructor.
     */
    boolean forceRefresh;
    /**
     * 401时走登录（默认是）
     */
    boolean needLogin = true;

    /**
     * 请求标示（FLAG）
     */
    RequestFlags(QDHttp request) {
        this.request = request;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        isCancelled = false;
        keepAlive = true;
        allowDiskCache = true;
        followRedirects = true;
        shouldRetry = true;
        isDebug = false;
        isStreaming = false;
        allowNetwork = false;
        useMemoryCache = true;
        verifyResponse = false;
        forceRefresh = true;
    }
}
