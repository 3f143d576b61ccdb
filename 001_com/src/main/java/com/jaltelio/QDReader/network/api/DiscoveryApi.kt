/*
 * Declares the discovery page's Retrofit calls: a GET for the waterfall feed, positioned by curpos
 * and narrowed by a filters string, and a form-encoded POST that reports an item by id and type.
 */
package com.jaltelio.QDReader.network.api

import com.jaltelio.QDReader.repository.entity.FindBean
import com.jaltelio.QDReader.repository.entity.ServerResponse
import io.reactivex.Observable
import org.json.JSONObject
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface DiscoveryApi {

    /**
     * 发现页瀑布流
     */
    @GET("argus/api/v1/discovery/getdiscoverpagefeeds")
    fun getDiscoverPageFeeds(@Query("appId") appid: Int, @Query("filters") filters: String, @Query("curpos") curPos: Int): Observable<ServerResponse<FindBean>>


    /**
     * As a suspend function, it throws on HTTP or network failure rather than handing back an
     * error response.
     */
    @FormUrlEncoded
    @POST("argus/api/v1/discovery/report")
    suspend fun report(@Field("reportId") reportId: String, @Field("type") type: Int): ServerResponse<JSONObject>



}
