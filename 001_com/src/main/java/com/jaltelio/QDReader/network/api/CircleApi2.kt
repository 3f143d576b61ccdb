package com.jaltelio.QDReader.network.api

import com.jaltelio.QDReader.component.entity.richtext.circle.CircleSearchWrapper
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.UserRewardInfo
import com.jaltelio.QDReader.repository.entity.ValidPostEntity
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleClockInBean
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleDetailBean
import com.jaltelio.QDReader.repository.entity.richtext.circle.SuperFansGroupBean
import com.jaltelio.QDReader.repository.entity.richtext.post.PostCollectedBean
import com.jaltelio.QDReader.repository.entity.follow.RecommendFollowBean
import io.reactivex.Observable
import org.json.JSONObject
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * A circle's home page: its detail, joining and leaving it, and clocking in. Clocking in may be
 * retried with the result of a risk verification (banId, ticket ... sessionKey), as in
 * NewUserApi.takeDialog.
 */
interface CircleApi2 {

    /**
     * 圈子详情; bookId 0 selects the circle by circleId alone.
     */
    @GET("argus/api/v1/circle/getcircledetail")
    fun getCircleDetail(@Query("circleId") circleId: Long, @Query("bookId") bookId: Long, @Query("bookType") bookType: Int): Observable<ServerResponse<CircleDetailBean>>

    /**
     * 加入圈子
     */
    @FormUrlEncoded
    @POST("argus/api/v1/circle/join")
    fun joinCircle(@Field("circleId") circleId: Long): Observable<ServerResponse<JSONObject>>

    /**
     * 退出圈子
     */
    @FormUrlEncoded
    @POST("argus/api/v1/circle/drop")
    fun dropCircle(@Field("circleId") circleId: Long): Observable<ServerResponse<JSONObject>>

    /**
     * 圈子打卡
     */
    @FormUrlEncoded
    @POST("argus/api/v1/circle/checkin")
    fun circleCheckIn(@Field("circleId") circleId: Long,
                      @Field("sessionKey") sessionKey: String,
                      @Field("banId") banId: Int,
                      @Field("captchaTicket") captchaTicket: String,
                      @Field("captchaRandStr") captchaRandStr: String,
                      @Field("challenge") challenge: String,
                      @Field("validate") validate: String,
                      @Field("seccode") seccode: String): Observable<ServerResponse<CircleClockInBean>>

    /**
     * 活动获奖用户; the whole body (Result, Message, Data) is the entity.
     */
    @GET("argus/api/v1/circle/activity/rewarduserlist")
    fun getRewardUserList(@Query("bookId") bookId: Long, @Query("activityId") activityId: Long, @Query("pg") pg: Int, @Query("pz") pz: Int): Observable<UserRewardInfo>

    // endpoint path not in the first commit: circle member role (admin 2, deputy owner 5)
    fun setCircleUserType(userId: Long, circleId: Long, userType: Int): Observable<ServerResponse<String>>

    // endpoint path not in the first commit: a circle activity's valid posts, 1-based pages
    fun getValidPosts(bookId: Long, activityId: Long, pg: Int, pz: Int, award: Int): Observable<ServerResponse<ValidPostEntity>>

    // endpoint path not in the first commit: super fans group rank, 1-based pages
    fun getSuperFansGroupRank(pg: Int, pz: Int): Observable<ServerResponse<SuperFansGroupBean>>

    // endpoint path not in the first commit: moves a post to another category and sub-category
    fun updatePostCategory(circleId: Long, postId: Long, categoryId: Long, subCategoryId: Long): Observable<ServerResponse<String>>

    // endpoint path not in the first commit: the posts of a circle activity, 1-based pages
    fun getCircleActivityPostList(circleId: Long, activityId: Long, sortType: Int, pg: Int, pz: Int): Observable<ServerResponse<PostCollectedBean>>

    // endpoint path not in the first commit: the circle's topics matching a keyword, 1-based pages
    fun searchCircleTopics(circleId: Long, pg: Int, pz: Int, keyWords: String): Observable<ServerResponse<CircleSearchWrapper>>

    // endpoint path not in the first commit: the circle's god chapter reviews (DataList), 1 = locked only
    fun getGodChapterReviews(circleId: Long, pg: Int, pz: Int, lock: Int): Observable<ServerResponse<JSONObject>>

    // endpoint path not in the first commit: locks (1) or unlocks (0) a post
    fun lockCirclePost(circleId: Long, postId: Long, lock: Int): Observable<ServerResponse<JSONObject>>

    // endpoint path not in the first commit: the users recommended to follow
    fun getRecommendFollow(userId: Long, siteId: Int, circleId: Long): Observable<ServerResponse<RecommendFollowBean>>
}
