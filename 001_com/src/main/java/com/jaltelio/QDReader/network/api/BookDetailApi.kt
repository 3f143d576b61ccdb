/*
 * Declares two Retrofit GET endpoints for a book's detail page. Each returns an RxJava Observable
 * that sends its request only when subscribed and wraps the payload in ServerResponse.
 */
package com.jaltelio.QDReader.network.api

import com.jaltelio.QDReader.repository.entity.LoseBookDetailBean
import com.jaltelio.QDReader.repository.entity.ServerResponse
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Neither path starts with a slash, so Retrofit resolves both relative to the configured base URL.
 */
interface BookDetailApi {

    /**
     * 开启书籍提醒
     */
    @GET("argus/api/v1/bookdetail/openremindme")
    fun openRemindMe(@Query("bookId") bookId: Long, @Query("bookType") bookType: Int)
            : Observable<ServerResponse<Int>>

    /**
     * 获取失效书籍详情
     */
    @GET("argus/api/v1/bookdetail/losebookdetial")
    fun getLoseBookDetail(@Query("bookId") bookId: Long,@Query("sex") sex: Int, @Query("bookType") bookType: Int)
            : Observable<ServerResponse<LoseBookDetailBean>>
}
