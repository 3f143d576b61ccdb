/*
 * Declares two Retrofit form posts that send monitoring data in one data field, singly or as a
 * batch, each returning an Observable.
 */
package com.jaltelio.QDReader.network.api

import com.google.gson.JsonObject
import com.jaltelio.QDReader.repository.entity.ServerResponse
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface MonitorApi {

    @FormUrlEncoded
    @POST("argus/api/v1/common/monitor/report/")
    fun reportMonitor(@Field("data") data: String): Observable<ServerResponse<JsonObject>>
    /**
     * The trailing slashes in both paths are kept in the URL Retrofit builds.
     */
    @FormUrlEncoded
    @POST("argus/api/v1/common/monitor/reportBatch/")
    fun reportMonitorBatch(@Field("data") data: String): Observable<ServerResponse<JsonObject>>
}
