/*
 * Retrofit endpoints for marks: paged lists across books or within one book, a top list, and
 * deletion. Paths without a leading slash resolve under the base URL's path. getTopList's slash
 * path resolves from the host root.
 */
package com.jaltelio.QDReader.network.api

import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.mark.BookMarkEntity
import com.jaltelio.QDReader.repository.entity.mark.MarkDetailEntity
import io.reactivex.Observable
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 书签
 */
interface MarkApi {
    //标记列表（带书信息）
    @GET("argus/api/v1/mark/getbooklist")
    fun getBookMarkList(@Query("pg") pageIndex: Int): Observable<ServerResponse<BookMarkEntity>>

    /**
     * The only form POST here. The Kotlin parameter qdBookId goes out under the field name bookId.
     */
    @FormUrlEncoded
    @POST("/Atom.axd/Api/BookMark/GetTopList")
    fun getTopList(@Field("bookId")qdBookId: Long): Observable<ServerResponse<JSONArray>>

    //删除书签
    @GET("argus/api/v1/mark/delete")
    fun deleteMarks(@Query("bookId") bookId : Long, @Query("ids") ids : Array<String>): Observable<ServerResponse<JSONObject>>

    /**
     * Paged by pg, like getBookMarkList, but limited to the marks of one book.
     */
    @GET("argus/api/v1/mark/getlistbybook")
    fun getMarkListByBook(@Query("bookId") bookId: Long, @Query("pg") pg: Int): Observable<ServerResponse<MarkDetailEntity>>
}
