/*
 * Declares the Retrofit endpoints for user dynamics: the follow feed and hot recommendations, a
 * dynamic's detail with comments, liking, creating, forwarding, sharing and deleting, one user's
 * dynamics, follow-state checks and random recommended users. Feed and per-user lists return
 * retrofit2.Call, which callers must execute or enqueue themselves and which runs only once unless
 * cloned. The remaining calls return RxJava Observables, except one like variant, which is a
 * suspend function. Writes go as form-encoded POST bodies, while reads and likes are GET queries.
 */
package com.jaltelio.QDReader.network.api

import com.jaltelio.QDReader.repository.entity.FollowFeedItem
import com.jaltelio.QDReader.repository.entity.QDFollowBean
import com.jaltelio.QDReader.repository.entity.RecUserInfo
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.follow.QDFollowDetailBean
import com.jaltelio.QDReader.repository.entity.follow.QDFollowFavListBean
import com.jaltelio.QDReader.repository.entity.follow.QDLikeBean
import com.jaltelio.QDReader.repository.entity.follow.QDUserFollowBean
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * getFeeds pages with pg and pz and also sends lastTime and blLastTime. getDetail sends page
 * fields, a String cursor and a useCursor flag together, so a caller supplies all of them on every
 * request.
 */
interface DynamicApi2 {

    //获取动态
    @GET("/argus/api/v1/dynamic/getFeeds")
    fun getFeeds(@Query("pg") pg: Int,
                 @Query("pz") pz: Int,
                 @Query("lastTime") lastTime: Long,
                 @Query("blLastTime") blLastTime: Long): Call<ServerResponse<QDFollowBean>>

    //获取推荐动态
    @GET("/argus/api/v1/dynamic/hotRecommend")
    fun getHotRecommend(@Query("pg") pg: Int,
                        @Query("pz") pz: Int): Call<ServerResponse<QDFollowBean>>

    //动态详情数据
    @GET("/argus/api/v1/dynamic/getDetail")
    fun getDetail(@Query("id") id: Long,
                  @Query("sort") sort: Int,
                  @Query("pg") pg: Int,
                  @Query("pz") pz: Int,
                  @Query("useCursor") useCursor: Int,
                  @Query("cursor") cursor: String,
                  @Query("sourceId") sourceId: Long): Observable<ServerResponse<QDFollowDetailBean>>

    /**
     * Unlike most calls here, the payload is a plain List of RecUserInfo rather than a wrapper
     * bean, with size passed straight through as a query value.
     */
    @GET("/argus/api/v1/dynamic/kolRandom")
    fun getKolRandom(@Query("size") size: Int): Observable<ServerResponse<List<RecUserInfo>>>

    /**
     * likeDynamicWithResource, likeDynamic and likeDynamicSuspend all hit the same like endpoint
     * with the same five queries. However, likeDynamic takes targetId before resourceId, while the
     * other two take resourceId first. Both ids are Long, so a positional call written for one
     * variant compiles against the other and silently swaps the ids; named arguments avoid this.
     */
    @GET("/argus/api/v1/common/interact/like")
    fun likeDynamicWithResource(@Query("appId") appId: Int,
                                @Query("resourceId") resourceId: Long,
                                @Query("targetId") dynamicId: Long,
                                @Query("type") type: Int,
                                @Query("subResourceId") subResourceId: Long): Observable<ServerResponse<QDLikeBean>>

    //动态点赞
    @GET("/argus/api/v1/common/interact/like")
    fun likeDynamic(@Query("appId") appId: Int,
                    @Query("targetId") dynamicId: Long,
                    @Query("resourceId") resourceId: Long,
                    @Query("type") type: Int,
                    @Query("subResourceId") subResourceId: Long): Observable<ServerResponse<QDLikeBean>>

    /**
     * Suspend twin of likeDynamicWithResource with the same parameter order. Failures arrive as
     * thrown exceptions rather than through onError.
     */
    @GET("/argus/api/v1/common/interact/like")
    suspend fun likeDynamicSuspend(@Query("appId") appId: Int,
                    @Query("resourceId") resourceId: Long,
                    @Query("targetId") dynamicId: Long,
                    @Query("type") type: Int,
                    @Query("subResourceId") subResourceId: Long): ServerResponse<QDLikeBean>?

    //删除动态
    @FormUrlEncoded
    @POST("/argus/api/v1/dynamic/delete")
    fun deleteDynamic(@Field("targetId") targetId: Long,
                      @Field("sourceId") sourceId: Long,
                      @Field("type") type: Int): Observable<ServerResponse<Any>>

    //创建动态
    @FormUrlEncoded
    @POST("/argus/api/v1/dynamic/create")
    fun createDynamic(@Field("content") content: String,
                      @Field("imgListInfo") imgListInfo: String,
                      @Field("imgList") imgList: String,
                      @Field("bookId") bookId: String,
                      @Field("videoId") videoId: String): Observable<ServerResponse<FollowFeedItem>>

    //转发动态
    @FormUrlEncoded
    @POST("/argus/api/v1/dynamic/forward")
    fun forwardDynamic(@Field("content") content: String,
                       @Field("dynamicId") dynamicId: Long,
                       @Field("sourceId") sourceId: Long): Observable<ServerResponse<FollowFeedItem>>

    //获取某人动态
    @GET("/argus/api/v1/dynamic/getByUser")
    fun getUserDynamics(@Query("userId") userId: Long,
                        @Query("pg") pg: Int,
                        @Query("pz") pz: Int): Call<ServerResponse<QDUserFollowBean>>


    //关注回写
    @GET("/argus/api/v1/feeds/checkfavor")
    fun checkFavor(@Query("userId") userId: Long, @Query("targetIds") targetIds: String): Observable<ServerResponse<QDFollowFavListBean>>

    //分享
    @FormUrlEncoded
    @POST("/argus/api/v1/dynamic/share")
    fun shareDynamic(@Field("content") content: String,
                     @Field("sourceId") sourceId: Long,
                     @Field("subSourceId") subSourceId: Long,
                     @Field("contextId") contextId: Long,
                     @Field("type") type: Int,
                     @Field("imageUrl") imageUrl: String,
                     @Field("title") title: String,
                     @Field("desc") desc: String,
                     @Field("actionUrl") actionUrl: String): Observable<ServerResponse<FollowFeedItem>>
}
