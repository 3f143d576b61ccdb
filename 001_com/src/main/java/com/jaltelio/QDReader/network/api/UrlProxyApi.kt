/*
 * Sends a GET to a path chosen at runtime, with arbitrary query parameters.
 */
package com.jaltelio.QDReader.network.api

import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.common.CommonResult

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.QueryMap

/**
 * With encoded = true, the path is inserted without escaping, so slashes stay as segment
 * separators. Each map entry becomes one query parameter.
 */
interface UrlProxyApi {
    // 通过url作为path直接请求通用接口
    @GET("{path}")
    fun fetchByPath(@Path("path", encoded = true) path: String, @QueryMap param: Map<String, String>): Observable<ServerResponse<CommonResult>>
}
