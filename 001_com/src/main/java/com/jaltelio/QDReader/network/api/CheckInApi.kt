package com.jaltelio.QDReader.network.api

import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.checkin.AutoCheckInResponse
import com.jaltelio.QDReader.repository.entity.checkin.CheckInCardData
import com.jaltelio.QDReader.repository.entity.checkin.CheckInCardDataList
import com.jaltelio.QDReader.repository.entity.checkin.CheckInData
import com.jaltelio.QDReader.repository.entity.checkin.CheckInWeekData
import com.jaltelio.QDReader.repository.entity.checkin.RewardsListInfo
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface CheckInApi {

    /**
     * 本周签到信息
     */
    @GET("argus/api/v1/checkin/weekinfo")
    fun getWeekCheckInInfo(): Observable<ServerResponse<CheckInWeekData>>

    /**
     * 今日签到状态和阅读时长信息
     */
    @GET("Atom.axd/Api/CheckIn/GetUserDetailCheckInInfoV2")
    fun getCheckInInfo(): Observable<ServerResponse<CheckInData>>

    /**
     * 签到，返回签到卡片；banId、hitRisk 为风控验证的结果，extInfo 为广告等附加信息
     */
    @FormUrlEncoded
    @POST("Atom.axd/Api/CheckIn/AddV605")
    fun checkIn(@Field("banId") banId: String?, @Field("hitRisk") hitRisk: String?,
                @Field("extInfo") extInfo: String?): Observable<ServerResponse<CheckInCardData>>

    /**
     * 自动签到
     */
    @FormUrlEncoded
    @POST("Atom.axd/Api/CheckIn/AddV605")
    fun autoCheckIn(@Field("isAuto") isAuto: Int): Observable<ServerResponse<AutoCheckInResponse>>

    /**
     * 签到视频激励奖励信息；bizType 为用户等级，ext 为广告信息，其余为风控验证的结果
     */
    // Endpoint path not in the first commit: Retrofit refuses the call, as the server cannot be had.
    fun getRewardsListInfo(bizType: String, ext: String, sessionKey: String, banId: Int, ticket: String,
                           randStr: String, challenge: String, validate: String, secode: String): Observable<ServerResponse<RewardsListInfo>>

    /**
     * 签到卡片列表
     */
    // Endpoint path not in the first commit: Retrofit refuses the call, as the server cannot be had.
    fun getCheckInCardList(): Observable<ServerResponse<CheckInCardDataList>>
}
