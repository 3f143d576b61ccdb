package com.tencent.klevin.net.network;

/**
 * Makes the HTTP requests the downloader sends (DownloadConfig.storage; DefaultRequestFactory
 * makes HttpRequestImpl).
 */
public interface DownloadStorage {
    HttpRequest createRequest();
}
