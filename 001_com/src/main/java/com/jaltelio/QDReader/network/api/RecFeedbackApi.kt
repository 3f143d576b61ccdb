/*
 * Declares the Retrofit calls behind "not interested" feedback: fetching reason lists for books or
 * feed cards, then reporting a book dislike with chosen reasonIds and a scene, or a generic
 * not-interested reason. Responses stay as raw JSONObject payloads inside ServerResponse.
 */
package com.jaltelio.QDReader.network.api

import com.jaltelio.QDReader.repository.entity.ServerResponse
import io.reactivex.Observable
import org.json.JSONObject
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface RecFeedbackApi {

    /**
     * 获取书籍不喜欢理由列表
     */
    @GET("argus/api/v1/intelligent/book/reasonlist")
    fun getBookReasonList(@Query("appid") appid: Int): Observable<ServerResponse<JSONObject>>

    /**
     * 获取卡片通用不喜欢理由列表
     */
    @GET("argus/api/v1/recfeed/reasonlist")
    fun getReasonListForItem(@Query("id") id: Long, @Query("appid") appid: Int, @Query("alg")alg: String?): Observable<ServerResponse<JSONObject>>

    /**
     * 书籍不喜欢
     */
    @FormUrlEncoded
    @POST("argus/api/v1/intelligent/book/dislike")
    fun dislike(@Field("appid")appid: Int, @Field("bookId") bookId: Long, @Field("reasonIds")reasonIds: String, @Field("scene") scene: String): Observable<ServerResponse<JSONObject>>

    /**
     * 卡片通用不喜欢
     */
    @GET("argus/api/v1/recfeed/notinterest")
    fun notInterested(@Query("reason") reason: String): Observable<ServerResponse<JSONObject>>

}
