/*
 * Declares the Retrofit calls for text marks in a chapter: saving a mark over a paragraph and
 * character range, listing a chapter's marks, deleting marks by id, and paging a book's mark
 * history. Save, list and delete return retrofit2.Call, which the caller executes or enqueues once
 * per instance. The history call returns an RxJava Observable.
 */
package com.jaltelio.QDReader.network.api

import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.mark.FootprintsList
import com.jaltelio.QDReader.repository.entity.mark.Mark
import com.jaltelio.QDReader.repository.entity.mark.MarkList
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * saveMark is a form-encoded POST, so its removeIds travels in the body. deleteMarks is a GET, so
 * its ids string becomes part of the URL.
 */
interface MarkApi2 {

    //提交标记
    @FormUrlEncoded
    @POST("/argus/api/v1/mark/save")
    fun saveMark(@Field("bookId") bookId: Long, @Field("chapterId") chapterId: Long,
                 @Field("beginParagraphId") beginParagraphId: Int, @Field("endParagraphId") endParagraphId: Int,
                 @Field("beginIndexInParagraph") beginIndexInParagraph: Int, @Field("endIndexInParagraph") endIndexInParagraph: Int,
                 @Field("refferContent") refferContent: String, @Field("removeIds") removeIds: String): Call<ServerResponse<Mark>>

    @GET("/argus/api/v1/mark/getlistbychapter")
    fun getMarkListByChapter(@Query("bookId") bookId: Long, @Query("chapterId") chapterId: Long): Call<ServerResponse<MarkList>>

    //删除书签
    @GET("/argus/api/v1/mark/delete")
    fun deleteMarks(@Query("bookId") bookId: Long,
                    @Query("chapterId") chapterId: Long,
                    @Query("ids") ids: String): Call<ServerResponse<Any>>

    //获取书签历史记录
    @GET("/argus/api/v1/mark/getfootmark")
    fun getFootprints(@Query("bookId") bookId: Long, @Query("pg") pg: Int): Observable<ServerResponse<FootprintsList>>
}
