/*
 * Retrofit call that streams one byte range of a file at an absolute URL. The range is sent as-is,
 * e.g. "bytes=1024-", which resumes at byte 1024.
 */
package com.jaltelio.download.lib.network;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadApi {

    //Streaming --避免整个响应体读进内存。
    @Streaming
    @GET
    Observable<ResponseBody> downloadRange(@Header("Range") String range, @Url String url);

}
