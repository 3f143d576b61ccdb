/*
 * Declares feed and capsule-novel endpoints. The capsule-novel calls are suspend functions that
 * return a nullable ServerResponse directly. The feed-comment, delete and comment-detail calls
 * return RxJava Observables instead. Both styles share the same ServerResponse wrapper, so callers
 * mix coroutines and Rx depending on which method they use.
 */
package com.jaltelio.QDReader.network.api

import com.google.gson.JsonObject
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.common.CommonResult
import com.jaltelio.QDReader.repository.entity.dynamic.DynamicCommentWrapper

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * getDynamicCommentDetail carries both page fields (pg as a Long, pz) and cursor fields
 * (useCursor, cursor), and sends all seven values on every call. The caller passes useCursor to
 * choose between page-number and cursor paging.
 */
interface DynamicApi {
    /**
     * Being a suspend function, it returns the parsed value or throws on failure instead of
     * emitting through an Observable. The declared type is nullable, so callers must handle a null
     * body.
     */
    @GET("/argus/api/v1/capsulenovel/detail")
    suspend fun getCapsuleNovelDetail(
            @Query("id") id: String,
    ): ServerResponse<JsonObject>?

    /**
     * 评论圈子
     * @param feedId
     * @param feedType id类型：1 圈子动态ID
     * @param content
     * @param parentId 被评论的评论id；0表示评论圈子
     */
    @FormUrlEncoded
    @POST("/argus/api/v1/feeds/comment")
    fun addFeedComment(@Field("feedId") feedId:Long, @Field("feedType") feedType:Int, @Field("content") content:String, @Field("parentId")  parentId:Long):Observable<ServerResponse<CommonResult>>

    /**
     * 删除圈子动态
     */
    @FormUrlEncoded
    @POST("/argus/api/v1/dynamic/delete")
    fun deleteDynamic(@Field("targetId") targetId:Long, @Field("sourceId") sourceId:Long, @Field("type") type:Int): Observable<ServerResponse<Any>>

    /**
     * Has the same title and content fields as createCapsuleNovel plus the id of the novel being
     * edited. Both return a raw Gson JsonObject inside ServerResponse.
     */
    @FormUrlEncoded
    @POST("/argus/api/v1/capsulenovel/edit")
    suspend fun editCapsuleNovel(
            @Field("title") title: String,
            @Field("content") content: String,
            @Field("id") id: String,
    ): ServerResponse<JsonObject>?

    @FormUrlEncoded
    @POST("/argus/api/v1/capsulenovel/create")
    suspend fun createCapsuleNovel(
            @Field("title") title: String,
            @Field("content") content: String,
    ): ServerResponse<JsonObject>?

    @GET("argus/api/v1/dynamic/getCommentDetail")
    fun getDynamicCommentDetail(
            @Query("dynamicId") dynamicId: Long,
            @Query("commentId") commentId: Long,
            @Query("pg") pg: Long,
            @Query("pz") pz: Int,
            @Query("useCursor") useCursor: Int,
            @Query("cursor") cursor: Long,
            @Query("sourceId") sourceId: Long
    ): Observable<ServerResponse<DynamicCommentWrapper>>
}
