package com.jaltelio.QDReader.network.api

import com.jaltelio.QDReader.repository.entity.ProfilePicFrameListInfo
import com.jaltelio.QDReader.repository.entity.ProfilePicFrameTabInfo
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.SingleProfilePicFrameItem
import io.reactivex.Observable
import org.json.JSONObject
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The profile picture frames: their tabs, one page of a tab, and wearing one.
 */
interface ProfileFrameApi {

    /**
     * 头像框分类
     */
    @GET("argus/api/v1/headframe/tabs")
    fun getFrameTabs(): Observable<ServerResponse<ProfilePicFrameTabInfo>>

    /**
     * 头像框列表; a null frameId is left out of the query.
     */
    @GET("argus/api/v1/headframe/list")
    fun getFrameList(@Query("type") type: Int, @Query("pg") pg: Int, @Query("pz") pz: Int, @Query("frameId") frameId: Long?): Observable<ServerResponse<ProfilePicFrameListInfo>>

    /**
     * 佩戴头像框
     */
    @FormUrlEncoded
    @POST("argus/api/v1/headframe/use")
    fun useFrame(@Field("frameId") frameId: Long): Observable<ServerResponse<JSONObject>>

    // Endpoint paths not in the first commit: Retrofit refuses these calls, as the server cannot be had.
    fun getFrameDetail(frameId: Long): Observable<ServerResponse<SingleProfilePicFrameItem>>

    fun buyFrame(frameId: Long, priceId: Long): Observable<ServerResponse<JSONObject>>

    fun renewFrame(frameId: Long, priceId: Long): Observable<ServerResponse<JSONObject>>
}
