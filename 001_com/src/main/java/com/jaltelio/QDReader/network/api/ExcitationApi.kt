/*
 * Declares three Retrofit GET calls for a book's reward-excitation flow: fetching the page detail
 * for a bookId, submitting the outcome with videoComplete, ticket and randStr, and checking
 * status. Each returns a cold RxJava Observable, so nothing is sent until it is subscribed.
 */
package com.jaltelio.QDReader.network.api

import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.excitation.ExcitationCallback
import com.jaltelio.QDReader.repository.entity.excitation.ExcitationDetail
import com.jaltelio.QDReader.repository.entity.excitation.ExcitationValidate
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * submitCallback sends every value, videoComplete included, as a String query parameter, so each
 * one appears in the request URL.
 */
interface ExcitationApi {

    /**
     * 拉取激励页详情
     */
    @GET("argus/api/v1/bookexcitation/pagedetail")
    fun getPageDetail(@Query("bookId") bookId: Long)
            : Observable<ServerResponse<ExcitationDetail>>

    /**
     * 提交激励回调，附带 ticket 与 randStr
     */
    @GET("argus/api/v1/bookexcitation/callback")
    fun submitCallback(@Query("bookId") bookId: Long,
                       @Query("videoComplete") videoComplete: String,
                       @Query("ticket") ticket: String,
                       @Query("randStr") randStr: String
    ): Observable<ServerResponse<ExcitationCallback>>

    /**
     * 查询激励状态
     */
    @GET("argus/api/v1/bookexcitation/validate")
    fun validate(): Observable<ServerResponse<ExcitationValidate>>


}
