/*
 * Declares the Retrofit calls for popup data: fetching a list of MZTItem for a reading time, local
 * tag, book and scene type, and reporting a satisfyId.
 */
package com.jaltelio.QDReader.network.api

import com.jaltelio.QDReader.repository.entity.MZTItem
import com.jaltelio.QDReader.repository.entity.ServerResponse
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface SatisfyPloyApi {

    // 获取弹窗数据列表
    @GET("argus/api/v2/ploy/getsatisfylist")
    fun getSatisfyList(@Query("readTime") readTime: Long,//阅读时间
                       @Query("localTag") localTag: String,//label信息
                       @Query("bookId") bookId: Long,//书籍id
                       @Query("type") type: Int)//场景信息
            : Observable<ServerResponse<List<MZTItem>>>

    /**
     * Same v2 endpoint and queries as getSatisfyList, but returned as a retrofit2.Call for callers
     * that execute or enqueue it directly instead of subscribing.
     */
    @GET("argus/api/v2/ploy/getsatisfylist")
    fun getSatisfyListCall(@Query("readTime") readTime: Long,//阅读时间
                       @Query("localTag") localTag: String,//label信息
                       @Query("bookId") bookId: Long,//书籍id
                       @Query("type") type: Int)//场景信息
            : Call<ServerResponse<List<MZTItem>>>

    //上报页面id
    @GET("argus/api/v1/ploy/updatesatisfyid")
    fun updateSatisfyId(@Query("satisfyId") satisfyId: Long)
            : Observable<ServerResponse<Any>>

}
