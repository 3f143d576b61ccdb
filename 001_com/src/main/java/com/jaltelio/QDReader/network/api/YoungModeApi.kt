/*
 * Fetches young-mode config and a paged book list.
 */
package com.jaltelio.QDReader.network.api

import com.jaltelio.QDReader.repository.entity.BookStoreItem
import com.jaltelio.QDReader.repository.entity.ServerResponse

import io.reactivex.Observable

import org.json.JSONObject

import retrofit2.http.GET
import retrofit2.http.Query

interface YoungModeApi {

    @GET("argus/api/v1/young/getconf")
    fun getYoungConf(): Observable<ServerResponse<JSONObject>>

    /**
     * Kotlin callers that omit the paging arguments send pg=1 and pz=20. The list comes back
     * directly as List<BookStoreItem>.
     */
    @GET("argus/api/v1/youngbook/getlist")
    fun getBookList(@Query(value = "pg") pageIndex : Int = 1, @Query(value = "pz") pageSize : Int = 20) : Observable<ServerResponse<List<BookStoreItem>>>

}
