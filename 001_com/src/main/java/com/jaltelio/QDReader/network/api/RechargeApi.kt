/*
 * Declares Retrofit endpoints for the recharge center: payment channels, quick-pay status, tasks,
 * coupons, center details and dialog triggers. Every method except getCoupons is a suspend
 * function that returns the ServerResponse directly and throws on an HTTP error, so callers run
 * them in a coroutine and catch failures there. getCoupons returns an RxJava Observable instead.
 */
package com.jaltelio.QDReader.network.api

import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.recharge.CouponList
import com.jaltelio.QDReader.repository.entity.recharge.QuickPayData
import com.jaltelio.QDReader.repository.entity.recharge.RechargeChannelData
import com.jaltelio.QDReader.repository.entity.recharge.RechargeData
import com.jaltelio.QDReader.repository.entity.recharge.RechargeTaskDetail
import com.jaltelio.QDReader.repository.entity.recharge.TiggerDialog
import io.reactivex.Observable
import org.json.JSONObject
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Paths that start with a slash resolve from the host root and drop any path in the base URL. The
 * two getcoupons paths have no leading slash and resolve relative to the base URL.
 */
interface RechargeApi {
    /**
     *  根据pageTypes 获取支付渠道
     */
    @GET("/argus/api/v4/recharge/channellist")
    suspend fun getChannelList(@Query("pageTypes") pageTypes: String): ServerResponse<RechargeChannelData>

    /**
     * 获取快充状态
     */
    @GET("/argus/api/v1/recharge/getquickpaystatus")
    suspend fun getQuickPayStatus(@Query("payTypes") payTypes: String? = ""): ServerResponse<QuickPayData>


    @GET("/argus/api/v4/recharge/task/list")
    suspend fun getTaskList(): ServerResponse<RechargeTaskDetail>

    /**
     * getCouponsSuspend hits the v4 coupon path, while getCoupons hits v1, with the same amount
     * and pageType query parameters.
     */
    @GET("argus/api/v4/recharge/getcoupons")
    suspend fun getCouponsSuspend(
        @Query("amount") amount: Double,
        @Query("pageType") pageType: Int
    ): ServerResponse<CouponList>

    /**
     * 获取优惠券
     * @param amount 金额
     * @param pageType 页面类型
     */
    @GET("argus/api/v1/recharge/getcoupons")
    fun getCoupons(
        @Query("amount") amount: Double,
        @Query("pageType") pageType: Int
    ): Observable<ServerResponse<CouponList>>

    /**
     * 领取任务
     * @param taskId 任务id
     * @param group 组标识
     */
    @FormUrlEncoded
    @POST("/argus/api/v4/recharge/task/take")
    suspend fun takeTask(@Field("group") group: Long, @Field("taskId") taskId: Long): ServerResponse<JSONObject>

    /**
     * 获取充值中心详情
     */
    @GET("/argus/api/v4/recharge/getcenter")
    suspend fun getRechargeCenter(@Query("pageType") pageType: Int): ServerResponse<RechargeData>

    /**
     * 触发弹窗检查
     */
    @FormUrlEncoded
    @POST("/argus/api/v4/recharge/dialog/get")
    suspend fun getDialogTrigger(
        @Field("configId") configId: Long,
        @Field("positionMark") positionMark: String
    ): ServerResponse<TiggerDialog>
}
