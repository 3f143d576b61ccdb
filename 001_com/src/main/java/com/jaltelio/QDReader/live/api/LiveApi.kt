/*
 * Declares the live-room HTTP endpoints for Retrofit, covering room data, social actions, ranking,
 * donations, audience presence and user signature. GET calls put their arguments in the query
 * string, while each POST is marked @FormUrlEncoded so its @Field values go in a form body. Every
 * call returns an RxJava Observable of ServerResponse, whose payload is a typed entity, a list, or
 * a raw JSONObject.
 */
package com.jaltelio.QDReader.live.api

import com.jaltelio.QDReader.live.entity.BookInfo
import com.jaltelio.QDReader.live.entity.RankUser
import com.jaltelio.QDReader.live.entity.RoomInfo
import com.jaltelio.QDReader.repository.entity.ServerResponse
import io.reactivex.Observable
import org.json.JSONObject
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * getdonate and livedonate share one path and differ only in HTTP method: GET reads the donation
 * list, and POST sends a donation with gearId and count. getroominfo expects a networkType code,
 * which LiveApiProxy fills from device state as 1, 2 or 0. With Retrofit's RxJava adapter, no
 * request is made until the returned Observable is subscribed.
 */
interface LiveApi {
    /**
     * 获取房间基本信息
     */
    @GET("argus/api/v1/live/getroominfo")
    fun getroominfo(@Query("roomId") roomId: String, @Query("sessionId") sessionId: Long, @Query("networkType") networkType: Int): Observable<ServerResponse<RoomInfo>>


    /**
     * 获取荐书列表
     */
    @GET("argus/api/v1/live/getbooklist")
    fun getRecommendBookList(@Query("sessionId") sessionId: Long): Observable<ServerResponse<List<BookInfo>>>


    /**
     * 点赞房间
     */
    @FormUrlEncoded
    @POST("argus/api/v1/live/like")
    fun likeRoom(@Field("sessionId") sessionId: Long, @Field("roomId") roomId: String, @Field("count") count: Int): Observable<ServerResponse<JSONObject>>

    /**
     * 关注房间
     */
    @FormUrlEncoded
    @POST("argus/api/v1/live/follow")
    fun followRoom(@Field("sessionId") sessionId: Long): Observable<ServerResponse<JSONObject>>


    /**
     * 禁言
     */
    @FormUrlEncoded
    @POST("argus/api/v1/live/forbid")
    fun forbidAudience(@Field("sessionId") sessionId: Long, @Field("userId") userId: String): Observable<ServerResponse<JSONObject>>


    /**
     * 获取排行信息
     */
    @GET("argus/api/v1/live/getrank")
    fun getrank(@Query("pg") pg: Int, @Query("pz") pz: Int, @Query("sessionId") sessionId: Long, @Query("roomId") roomId: String): Observable<ServerResponse<List<RankUser>>>

    /**
     * 打赏
     */
    @FormUrlEncoded
    @POST("argus/api/v1/live/getdonate")
    fun livedonate(@Field("sessionId") sessionId: Long, @Field("gearId") gearId: Long, @Field("count") count: Int): Observable<ServerResponse<List<JSONObject>>>
    /**
     * 获取打赏列表信息
     */
    @GET("argus/api/v1/live/getdonate")
    fun getdonate(@Query("sessionId") sessionId: Long): Observable<ServerResponse<List<JSONObject>>>

    /**
     * 观众进入
     */
    @FormUrlEncoded
    @POST("argus/api/v1/live/comein")
    fun audienceComeIn(@Field("sessionId") sessionId: Long): Observable<ServerResponse<JSONObject>>


    /**
     * 观众离开
     */
    @FormUrlEncoded
    @POST("argus/api/v1/live/leave")
    fun audienceLeave(@Field("sessionId") sessionId: Long): Observable<ServerResponse<JSONObject>>

    /**
     * 获取直播状态
     */
    @GET("argus/api/v1/live/getlivestatus")
    fun getLiveStatus(@Query("sessionId") sessionId: Long): Observable<ServerResponse<JSONObject>>


    /**
     * 获取用户签名
     */
    @GET("argus/api/v1/live/getusersig")
    fun getusersig(): Observable<ServerResponse<List<JSONObject>>>
}
