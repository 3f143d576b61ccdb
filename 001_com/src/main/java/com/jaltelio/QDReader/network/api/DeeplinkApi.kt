/*
 * Two deeplink calls: a form POST that reports a url, and a GET that asks for a url by key.
 */
package com.jaltelio.QDReader.network.api

import com.google.gson.JsonObject
import com.jaltelio.QDReader.repository.entity.ServerResponse

import io.reactivex.Observable

import org.json.JSONObject

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface DeeplinkApi {
    /**
     *  上报落地页
     */
    @FormUrlEncoded
    @POST("argus/api/v1/deeplink/report")
    fun reportDeeplink(
        @Field("url") url:String
    ): Observable<ServerResponse<JSONObject>>


    /**
     * firstLoad is an Int query flag. The result is a Gson JsonObject rather than the org.json
     * JSONObject that reportDeeplink returns.
     */
    @GET("argus/api/v2/deeplink/geturl")
    fun getDeeplinkUrl(@Query("key") key: String, @Query("firstLoad") firstLoad: Int): Observable<ServerResponse<JsonObject>>
}
