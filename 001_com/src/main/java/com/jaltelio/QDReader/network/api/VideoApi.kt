/*
 * Declares Retrofit endpoints for rewarded video: checking the read chance for a chapter,
 * reporting a video result, reading the reward configuration and forcing a video closed.
 * reportVideoCallback carries the verification fields sessionKey, banId, captchaTicket,
 * captchaRandStr, challenge, validate and seccode, plus freqTag and rewardid. All methods return
 * RxJava Observables.
 */
package com.jaltelio.QDReader.network.api

import com.jaltelio.QDReader.repository.entity.CheckReaderRewardEntranceResult
import com.jaltelio.QDReader.repository.entity.RewardConfig
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.newbook.VerifyRiskWrapper
import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface VideoApi {
    /**
     * bookId and chapterId are sent as strings here, though other endpoints take them as Long.
     * appId is a String here, while forceCloseVideo sends appId as an Int.
     */
    @GET("argus/api/v1/video/read/chance")
    fun getReadChance(@Query("bookId") bookId: String,
                      @Query("chapterId") chapterId: String,
                      @Query("appId") appId: String): Observable<ServerResponse<CheckReaderRewardEntranceResult>>

    /**
     * 视频回调
     */
    @FormUrlEncoded
    @POST("argus/api/v3/video/callback")
    fun reportVideoCallback(@Field("appId") appId: String,
                            @Field("videoSucc") videoSucc: Int,
                            @Field("adId") adId: String,
                            @Field("targetId") targetId: String,
                            @Field("sessionKey") sessionKey: String,
                            @Field("banId") banId: Int,
                            @Field("captchaTicket") captchaTicket: String,
                            @Field("captchaRandStr") captchaRandStr: String,
                            @Field("challenge") challenge: String,
                            @Field("validate") validate: String,
                            @Field("seccode") seccode: String,
                            @Field("freqTag") freqTag: String,
                            @Field("rewardid") rewardId: Long): Observable<ServerResponse<VerifyRiskWrapper>>


    /**
     * 视频这配置奖励
     */
    @GET("argus/api/v1/video/rewardconfig")
    fun getRewardConfig(): Observable<ServerResponse<RewardConfig>>

    /**
     * 强制关闭视频
     */
    @FormUrlEncoded
    @POST("argus/api/v1/video/forceclose")
    fun forceCloseVideo(@Field("appId") appId: Int): Observable<ServerResponse<JsonObject>>
}
