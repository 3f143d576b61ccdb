/*
 * Declares Retrofit endpoints for the message backend: pulling messages by category, total counts,
 * marking read, deleting, the message config and paged message-center data. Each call returns an
 * RxJava Observable of ServerResponse, so a request is only sent when something subscribes.
 * Category and message id sets go as one String each, so callers must join several values
 * beforehand in the form the server accepts.
 */
package com.jaltelio.QDReader.api

import com.jaltelio.QDReader.component.entity.msg.MsgConfig
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.new_msg.MsgCenterBean
import com.jaltelio.QDReader.repository.entity.new_msg.MsgListBean
import io.reactivex.Observable
import org.json.JSONObject
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface MessageApi {
    /**
     *Get the message and specify which types of messages to get
     */
    @GET("argus/api/v1/message/pullmessage")
    fun pullMessages(
        @Query("categoryIds") categoryIds: String,
        @Query("fromId") fromId: Long,
        @Query("pg") pageIndex: Int,
        @Query("pz") pageSize: Int
    ): Observable<ServerResponse<MsgListBean>>

    /**
     *Get the total message count
     */
    @GET("argus/api/v1/message/totalcount")
    fun getType(): Observable<ServerResponse<JSONObject>>

    /**
     *Set read messages per category
     */
    @FormUrlEncoded
    @POST("argus/api/v1/message/setread")
    fun setName(@Field("categoryIds") categoryIds: String): Observable<ServerResponse<Any>>

    /**
     *Set all read messages
     */
    @POST("argus/api/v1/message/setreadall")
    fun setReadAll(): Observable<ServerResponse<Any>>

    /**
     *Set read by fromId
     */
    @FormUrlEncoded
    @POST("argus/api/v1/message/setreadbyfrom")
    fun setReadByFrom(@Field("fromId") fromId: Long): Observable<ServerResponse<Any>>

    /**
     *Delete messages by fromId
     */
    @FormUrlEncoded
    @POST("argus/api/v1/message/deletebyfromid")
    fun deleteByFromId(@Field("fromId") fromId: Long): Observable<ServerResponse<Any>>

    /**
     *Delete messages by message ID
     */
    @FormUrlEncoded
    @POST("argus/api/v1/message/deletebyids")
    fun deleteByIds(@Field("ids") ids: String): Observable<ServerResponse<Any>>

    /**
     * Message configuration
     */
    @GET("druid/Api/Message/GetConfig")
    fun getConfig(): Observable<ServerResponse<MsgConfig>>

    /**
     * Pages the message center with the same pg/pz query names as pullMessages. It uses the v2
     * path while the other argus calls use v1, and getConfig uses a separate druid path.
     */
    @GET("argus/api/v2/message/getcenter")
    fun getCenter(
        @Query("pg") pageIndex: Int,
        @Query("pz") pageSize: Int
    ): Observable<ServerResponse<MsgCenterBean>>

}
