package com.jaltelio.QDReader.network.api

import com.jaltelio.QDReader.repository.entity.ServerResponse
import io.reactivex.Observable
import org.json.JSONObject
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Both PK calls are GETs, so userId and messageId travel in the URL query; the Kotlin parameter
 * type is sent as switchType.
 */
interface ReadTimeApi {

    /**
     *  阅读行为习惯 PK
     *
     *  switchType 类型
     */
    @GET("argus/api/v1/readtime/pk/showReadSwitch")
    fun getReadSwitch(@Query("switchType") type: Int): Observable<ServerResponse<JSONObject>>

    /**
     *  阅读行为习惯 PK
     *
     *  userId
     *  messageId
     */
    @GET("argus/api/v1/readtime/pk/sendMessage")
    fun sendPkMessage(@Query("userId") userId: Long, @Query("messageId") messageId: Long): Observable<ServerResponse<JSONObject>>

    // Endpoint path not in the first commit: Retrofit refuses the call, as the server cannot be had.
    fun updateReadBookVisibility(show: Int): Observable<ServerResponse<JSONObject>>
}
