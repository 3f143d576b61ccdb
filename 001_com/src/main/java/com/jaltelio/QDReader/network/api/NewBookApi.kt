/*
 * Declares the Retrofit endpoints behind new-book features: author recommendations, book bets and
 * investing. GET methods read configuration, details, random picks and paged records through query
 * parameters. POST methods send form fields to buy, open a box or invest. The three methods whose
 * paths end in risk share one group of verification fields (sessionKey, banId, captchaTicket,
 * captchaRandStr, challenge, validate, seccode), and a caller must supply every one of them on
 * each call. getBetRecord defaults pz to 20 only for Kotlin callers that omit it; otherwise
 * Retrofit sends whatever value is passed. Every method returns an RxJava Observable of
 * ServerResponse.
 */
package com.jaltelio.QDReader.network.api

import com.google.gson.JsonObject
import com.jaltelio.QDReader.repository.entity.FictionSelectionAuthorRecommend
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.newbook.AuthorRecommendDetail
import com.jaltelio.QDReader.repository.entity.newbook.NewBookBetDetailData
import com.jaltelio.QDReader.repository.entity.newbook.NewBookBetDetailEntry
import com.jaltelio.QDReader.repository.entity.newbook.NewBookBetRecordServerResponse
import com.jaltelio.QDReader.repository.entity.newbook.NewBookBuyConfigEntry
import com.jaltelio.QDReader.repository.entity.newbook.VerifyRiskEntry
import io.reactivex.Observable
import org.json.JSONObject
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 新书
 */
interface NewBookApi {
    /**
     * Shares its NewBookBuyConfigEntry result type with getAuthorRecommendBuyConfig. That method
     * hits a different path and adds type and isOn query parameters, so the two are not
     * interchangeable even though their results parse alike. The coin amount is a Long in
     * buyInvestAgainWithRisk but an Int in buyAuthorRecommend, so values above the Int range fit
     * only the former.
     */
    @GET("argus/api/v1/newbook/authorrec/buyconfig")
    fun getBuyConfig(@Query("bookId") bookId: Long): Observable<ServerResponse<NewBookBuyConfigEntry>>

    /**
     * 点击投资（有风控）
     */
    @FormUrlEncoded
    @POST("argus/api/v1/newbook/inverstagain/buy/risk")
    fun buyInvestAgainWithRisk(
            @Field("bookId") bookId: Long,
            @Field("coinNum") coinNum: Long,
            @Field("sessionKey") sessionKey: String,
            @Field("banId") banId: Int,
            @Field("captchaTicket") captchaTicket: String,
            @Field("captchaRandStr") captchaRandStr: String,
            @Field("challenge") challenge: String,
            @Field("validate") validate: String,
            @Field("seccode") seccode: String): Observable<ServerResponse<VerifyRiskEntry>>


    /**
     * 新书投资浮层配置
     */
    @GET("argus/api/v1/newbook/buyconfig")
    fun getAuthorRecommendBuyConfig(@Query("bookId") bookId: Long, @Query("type") type: Int, @Query("isOn") isOn: Int): Observable<ServerResponse<NewBookBuyConfigEntry>>

    /**
     * The site is chosen by the siteId query parameter. getRandomBet takes the same parameter but
     * returns an untyped JsonObject instead of a parsed entity, so callers of that method read its
     * fields by key.
     */
    @GET("argus/api/v1/newbook/authorrec/random")
    fun getRandomAuthorRecommend(@Query("siteId") siteId: Int): Observable<ServerResponse<FictionSelectionAuthorRecommend>>

    /**
     * 购买新书推荐
     */
    @FormUrlEncoded
    @POST("argus/api/v1/newbook/authorrec/buy")
    fun buyAuthorRecommend(@Field("bookId") bookId: Long, @Field("coinNum") coinNum: Int, @Field("exposureNum") exposureNum: Int): Observable<ServerResponse<JSONObject>>

    /**
     * 新书推荐
     */
    @GET("argus/api/v1/newbook/authorrec/detail")
    fun getAuthorRecommendDetail(
            @Query("bookId") bookId: Long,
            @Query("pg") pg: Int,
            @Query("pz") pz: Int
    ): Observable<ServerResponse<AuthorRecommendDetail>>


    /**
     * 获取炒书明细
     */
    @GET("argus/api/v1/newbook/bet/betdetail")
    fun getBetDetail(@Query("bookId") bookId: Long): Observable<ServerResponse<NewBookBetDetailEntry>>

    /**
     * 随机推荐炒书的书
     */
    @GET("argus/api/v1/newbook/bet/random")
    fun getRandomBet(@Query("siteId") siteId: Int): Observable<ServerResponse<JsonObject>>


    /**
     * Uses the betdetail path with a refresh suffix. It returns only NewBookBetDetailData, not the
     * full NewBookBetDetailEntry that getBetDetail returns, so callers refreshing a detail page
     * merge this data into what they already hold.
     */
    @GET("argus/api/v1/newbook/bet/betdetail/refresh")
    fun refreshBetDetail(@Query("bookId") bookId: Long): Observable<ServerResponse<NewBookBetDetailData>>

    /**
     * 我的炒书记录
     */
    @GET("argus/api/v1/newbook/bet/mybetrecord")
    fun getBetRecord(
            @Query("pg") pg: Int,
            @Query("pz") pz: Int = 20
    ): Observable<ServerResponse<NewBookBetRecordServerResponse>>

    /**
     * 打开宝箱
     */
    @FormUrlEncoded
    @POST("argus/api/v1/newbook/bet/box")
    fun openBetBox(@Field("bookId") bookId: Long): Observable<ServerResponse<Any>>

    /**
     * 点击投资（有风控）
     */
    @FormUrlEncoded
    @POST("argus/api/v1/newbook/bet/buy/risk")
    fun buyBetWithRisk(
            @Field("bookId") bookId: Long,
            @Field("packageNum") packageNum: Long,
            @Field("isOn") isOn: Int,
            @Field("sessionKey") sessionKey: String,
            @Field("banId") banId: Int,
            @Field("captchaTicket") captchaTicket: String,
            @Field("captchaRandStr") captchaRandStr: String,
            @Field("challenge") challenge: String,
            @Field("validate") validate: String,
            @Field("seccode") seccode: String): Observable<ServerResponse<VerifyRiskEntry>>

    /**
     * 点击投资（有风控）
     */
    @FormUrlEncoded
    @POST("argus/api/v1/newbook/doinvestbook/risk")
    fun doInvestBookWithRisk(
            @Field("bookId") bookId: Long,
            @Field("sessionKey") sessionKey: String,
            @Field("banId") banId: Int,
            @Field("captchaTicket") captchaTicket: String,
            @Field("captchaRandStr") captchaRandStr: String,
            @Field("challenge") challenge: String,
            @Field("validate") validate: String,
            @Field("seccode") seccode: String): Observable<ServerResponse<VerifyRiskEntry>>


}
