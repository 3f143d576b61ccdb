/*
 * Declares Retrofit endpoints for new-user flows: book swaps by category, reading-page
 * recommendation dialogs, taking recommended books, must-read and hot-book lists, month-ticket
 * messages and whole-book purchase configuration. The recbook dialog path is mapped three times:
 * once as an RxJava Observable and twice as a Retrofit Call, one of which adds excludeIds. A
 * caller can therefore pick a reactive stream or a Call it runs with execute or enqueue.
 * takeDialog posts the chosen book ids with the verification fields sessionKey, banId,
 * captchaTicket, captchaRandStr, challenge, validate and seccode.
 */
package com.jaltelio.QDReader.network.api

import com.jaltelio.QDReader.repository.entity.NewUserStarShowResult
import com.jaltelio.QDReader.repository.entity.NewUserStarTakeRewardResult
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.newbook.VerifyRiskEntryWrapper
import com.jaltelio.QDReader.repository.entity.newuser.FlowJudge
import com.jaltelio.QDReader.repository.entity.newuser.MonthTicketMsgBean
import com.jaltelio.QDReader.repository.entity.newuser.mustread.NewUserDialogReader
import com.jaltelio.QDReader.repository.entity.newuser.mustread.NewUserHandpick
import com.jaltelio.QDReader.repository.entity.newuser.mustread.NewUserMustBean
import com.jaltelio.QDReader.repository.entity.newuser.mustread.SwitchBook
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * getMustReadData takes excludebid as nullable, and Retrofit leaves a null query parameter out of
 * the URL. cardId and pz fall back to 0 and -1 when a Kotlin caller omits them.
 */
interface NewUserApi {

    @GET("argus/api/v1/freshman/category/changebook")
    fun getChangeBook(@Query("categoryId") categoryId: Long, @Query("count") count: Int): Observable<ServerResponse<SwitchBook>>

    /**
     * Uses the change path rather than dialog. Unlike getRecBookDialog, it sends excludeIds, a
     * single string the caller builds from the ids to leave out.
     */
    @GET("argus/api/v2/bookdialog/recbook/change")
    fun getRecBookChange(@Query("position") position: Int, @Query("excludeIds") excludeIds: String, @Query("bookId") bookId: Long, @Query("chapterId") chapterId: Long): Observable<ServerResponse<NewUserDialogReader>>

    /**
     * 阅读浮层 (根据位置 )
     */
    @GET("argus/api/v2/bookdialog/recbook/dialog")
    fun getRecBookDialog(@Query("position") position: Int, @Query("bookId") bookId: Long, @Query("chapterId") chapterId: Long): Observable<ServerResponse<NewUserDialogReader>>

    /**
     * Sends the same request as getRecBookDialog, but returning a Call lets the caller run it
     * synchronously with execute. That blocks the calling thread, so on Android it must stay off
     * the main thread.
     */
    @GET("argus/api/v2/bookdialog/recbook/dialog")
    fun getRecBookDialogCall(@Query("position") position: Int, @Query("bookId") bookId: Long, @Query("chapterId") chapterId: Long): Call<ServerResponse<NewUserDialogReader>>

    /**
     * Adds excludeIds to the dialog request. A Retrofit Call can be executed only once, so a retry
     * needs clone().
     */
    @GET("argus/api/v2/bookdialog/recbook/dialog")
    fun getRecBookDialogCallExcluding(@Query("position") position: Int, @Query("excludeIds") excludeIds: String, @Query("bookId") bookId: Long, @Query("chapterId") chapterId: Long): Call<ServerResponse<NewUserDialogReader>>

    /**
     * 推荐阅读接口
     */
    @FormUrlEncoded
    @POST("argus/api/v2/bookdialog/takedialog")
    fun takeDialog(@Field("bookIds") bookIds: String,
                   @Field("position") position: Int,
                   @Field("banId") banId: Int,
                   @Field("captchaTicket") captchaTicket: String,
                   @Field("captchaRandStr") captchaRandStr: String,
                   @Field("challenge") challenge: String,
                   @Field("validate") validate: String,
                   @Field("seccode") seccode: String,
                   @Field("sessionKey") sessionKey: String): Observable<ServerResponse<VerifyRiskEntryWrapper>>

    /**
     * 必读接口
     */
    @GET("argus/api/v1/freshman/bookcity")
    fun getMustReadData(@Query("excludebid") preloadBookIds: String?, @Query("pg") pg: Int, @Query("cardId") cardId: Long = 0, @Query("pz") pz: Int = -1): Observable<ServerResponse<NewUserMustBean>>

    /**
     * 热门作品
     */
    @GET("argus/api/v1/freshman/bookcity/hotbooks")
    fun getNewUserHandpick(): Observable<ServerResponse<NewUserHandpick>>

    /**
     * 获取月票消息
     */
    @GET("argus/api/v1/interaction/getmonthticketmsg")
    fun getMonthTicketMsg(@Query("bookId") qdBookId: Long): Observable<ServerResponse<MonthTicketMsgBean>>

    /**
     * 渠道用户整本购买配置
     */
    @GET("argus/api/v1/freshman/flowjudge")
    fun getFlowJudge(@Query("bookId") bookId: Long): Observable<ServerResponse<FlowJudge>>

    // Endpoint path not in the first commit: Retrofit refuses the call, as the server cannot be had.
    fun fetchShowResult(bookId: Long, chapterId: Long): Observable<ServerResponse<NewUserStarShowResult>>

    // Endpoint path not in the first commit: Retrofit refuses the call, as the server cannot be had.
    fun fetchShowResultSync(bookId: Long, chapterId: Long): Call<ServerResponse<NewUserStarShowResult>>

    // Endpoint path not in the first commit: Retrofit refuses the call, as the server cannot be had.
    fun takeReward(bookId: Long, taskId: Long): Observable<ServerResponse<NewUserStarTakeRewardResult>>
}
