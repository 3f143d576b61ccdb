package com.jaltelio.QDReader.network.api

import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.UserRewardInfo
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleClockInBean
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleDetailBean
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
}
