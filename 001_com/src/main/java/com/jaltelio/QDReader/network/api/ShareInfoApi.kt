package com.jaltelio.QDReader.network.api

import com.jaltelio.QDReader.repository.entity.ServerResponse
import io.reactivex.Observable
import org.json.JSONObject
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Each share endpoint takes a different key: bookId, adId or comicId. All return their data as an
 * untyped JSONObject.
 */
interface ShareInfoApi {
    //书籍分享信息
    @GET("argus/api/v1/bookdetail/getdialogshareinfo")
    fun getBookShareInfo(@Query("bookId") bookId: Long): Observable<ServerResponse<JSONObject>>

    @GET("argus/api/v1/audio/shareinfo")
    fun getAudioShareInfo(@Query("adId") adId: Long): Observable<ServerResponse<JSONObject>>

    @GET("argus/api/v1/comicsquare/shareinfo")
    fun getComicShareInfo(@Query("comicId") comicId: Long): Observable<ServerResponse<JSONObject>>

    // Endpoint path not in the first commit: Retrofit refuses the call, as the server cannot be had.
    fun getNewDialogInfo(bookId: Long): Observable<ServerResponse<JSONObject>>
}
