/*
 * Declares one Retrofit GET that fetches comments for several paragraphs of a chapter at once,
 * returned as an RxJava Observable.
 */
package com.jaltelio.QDReader.network.api

import com.jaltelio.QDReader.repository.entity.ParagraphListConcat
import com.jaltelio.QDReader.repository.entity.ServerResponse
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface ParagraphCommentApi {
    /**
     * paragraphIds is one query string, so the caller joins the ids first; pageSize is sent as
     * given.
     */
    @GET("argus/api/v1/chapterreview/getparagraphscommentspre")
    fun getParagraphComments(@Query("bookId") bookId: Long,
                             @Query("chapterId") chapterId: Long,
                             @Query("paragraphIds") paragraphIds: String,
                             @Query("pageSize") pageSize: Int): Observable<ServerResponse<ParagraphListConcat>>
}
