/*
 * Declares the Retrofit endpoints behind a crowdfunding project screen: project detail, updates,
 * progress, product selection and order creation, plus comment and recommendation-feed lookups.
 * Project lookups keyed by projectId are suspend functions. Comment detail, order creation and the
 * feed return RxJava Observables that run only once subscribed. A suspend call reports HTTP and
 * network failures by throwing, while the Observable calls deliver them through onError, so
 * callers handle the two styles differently.
 */
package com.jaltelio.QDReader.network.api

import com.google.gson.JsonObject
import com.jaltelio.QDReader.repository.entity.RewardCommentEntity
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.crowdfunding.CrowdFundingMainPageEntity
import com.jaltelio.QDReader.repository.entity.crowdfunding.CrowdFundingOrderEntity
import com.jaltelio.QDReader.repository.entity.crowdfunding.CrowdFundingProcessInfoEntity
import com.jaltelio.QDReader.repository.entity.crowdfunding.CrowdFundingSpecificationsEntity
import com.jaltelio.QDReader.repository.entity.crowdfunding.CrowdFundingUpdateInfoEntity
import com.jaltelio.QDReader.repository.entity.dynamic.DynamicCommentWrapper
import com.jaltelio.QDReader.repository.entity.follow.QDFollowDetailBean
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Some paths start with a slash and others do not: Retrofit resolves a leading-slash path from the
 * host root, dropping any path in the base URL, and a relative one beneath the base URL, so the
 * two forms agree only when the base URL has no path segment. The two comment calls page
 * differently: getCommentDetail takes a Long pg and a Long cursor, while getCommentList takes Int
 * page number and size and a String cursor, each alongside a useCursor flag. createOrder alone is
 * a form-encoded POST, so projectId, productId and cnt travel in the request body rather than the
 * URL.
 */
interface CrowdFundingApi {

    /**
     * 获取众筹项目主页面信息
     */
    @GET("argus/api/v1/crowdFunding/detailInfo")
    suspend fun getDetailInfo(@Query("projectId") projectId: Long): ServerResponse<CrowdFundingMainPageEntity>?

    /**
     * 获取众筹项目更新信息
     */
    @GET("argus/api/v1/crowdFunding/updateInfo")
    suspend fun getUpdateInfo(@Query("projectId") projectId: Long): ServerResponse<CrowdFundingUpdateInfoEntity>?

    /**
     * 获取评论详情
     */
    @GET("/argus/api/v1/common/comment/commentdetail")
    fun getCommentDetail(@Query("appId") appId: Int, @Query("commentId") commentId: Long,
                         @Query("resourceId") resourceId: Long, @Query("subResourceId") subResourceId: Long,
                         @Query("pg") pg: Long, @Query("pz") pz: Int, @Query("useCursor") useCursor: Int,
                         @Query("cursor") cursor: Long, @Query("sort") sort: Int): Observable<ServerResponse<DynamicCommentWrapper>>

    /**
     * 获取项目进展信息
     */
    @GET("/argus/api/v1/crowdFunding/progressInfo")
    suspend fun getProgressInfo(@Query("projectId") projectId: Long): ServerResponse<CrowdFundingProcessInfoEntity>?

    /**
     * 获取评论列表
     */
    @GET("/argus/api/v1/common/plus/comment/commentlist")
    suspend fun getCommentList(@Query("appId") appId: Int,
                               @Query("targetId") targetId: Long,
                               @Query("sort") sort: Int,
                               @Query("pg") pageNum: Int, @Query("pz") pageSize: Int,
                               @Query("useCursor") useCursor: Int, @Query("cursor") cursor: String,
                               @Query("sourceId") sourceId: Long): ServerResponse<QDFollowDetailBean>?

    /**
     * 创建订单
     */
    @FormUrlEncoded
    @POST("argus/api/v1/crowdFunding/createOrder")
    fun createOrder(@Field("projectId") projectId: Long, @Field("productId") productId: Long, @Field("cnt") cnt: Int): Observable<ServerResponse<CrowdFundingOrderEntity>>

    /**
     * Like the other suspend calls, this result can be null. getRecFeed, below it, goes to the
     * recfeed path and returns an Observable of JsonObject, so it is not limited to a project.
     */
    @GET("argus/api/v1/crowdFunding/productSelect")
    suspend fun getProductSelect(@Query("projectId") projectId: Long): ServerResponse<CrowdFundingSpecificationsEntity>?

    @GET("argus/api/v1/recfeed/pull")
    fun getRecFeed(@Query("first") first: Int): Observable<ServerResponse<JsonObject>>

    // endpoint path not in the first commit: comments of a circle activity's post, with or without the rewarded ones
    fun getRewardCommentList(circleId: Long, activityId: Long, postId: Long, ignoreReward: Int, pg: Int, pz: Int): Observable<ServerResponse<RewardCommentEntity>>
}
