/*
 * Declares Retrofit endpoints for audio books: a GET of auto-buy info for a set of books, and two
 * form posts that report playback progress and play or exit events. Each returns an RxJava
 * Observable.
 */
package com.jaltelio.QDReader.network.api

import com.google.gson.JsonObject
import com.jaltelio.QDReader.repository.entity.ServerResponse
import io.reactivex.Observable
import org.json.JSONObject
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AudioApi {

    /**
     * All book ids travel in one bookids query string, so the caller must join them before
     * calling.
     */
    @GET("argus/api/v1/autoset/autobuyinfo")
    fun getAutoBuyInfo(@Query("bookids") bookIds: String): Observable<ServerResponse<JSONObject>>

    /**
     *  听书时时打点
     *
     *  adId
     *  acId 章节id
     *  duration 章节总共的时长
     *  playedSecs 当前播放的时长
     *  playStartedTime 开始时间
     */
    @FormUrlEncoded
    @POST("argus/api/v1/audio/reportAudioPlay")
    fun reportAudioPlay(@Field("adId") bookId: Long,
                        @Field("acId") audioId: Long,
                        @Field("duration") duration: Int,
                        @Field("playedSecs") playedSecs: Int,
                        @Field("playStartedTime") playStartedTime: Long): Observable<ServerResponse<JsonObject>>

    /**
     *  听书开启或退出播放
     *
     *  adId
     *  acId 章节id
     *  browsedTime 开启时间/退出时间/暂停时间
     */
    @FormUrlEncoded
    @POST("argus/api/v1/audio/reportAudioBrowser")
    fun reportAudioBrowse(@Field("adId") bookId: Long,
                          @Field("acId") audioId: Long,
                          @Field("browsedTime") browseTime: Long): Observable<ServerResponse<JsonObject>>
}
