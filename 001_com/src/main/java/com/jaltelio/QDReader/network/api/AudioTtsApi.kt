/*
 * Declares a single Retrofit GET that fetches the TTS options for one book, passed as the bookId
 * query parameter, as an RxJava Observable.
 */
package com.jaltelio.QDReader.network.api

import com.jaltelio.QDReader.repository.entity.AudioTTSType
import com.jaltelio.QDReader.repository.entity.ServerResponse
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface AudioTtsApi {

    /**
     *  获取某一个bookId的ttsList
     */
    @GET("argus/api/v1/audio/ttslist")
    fun getTtsList(@Query("bookId") bookId: Long): Observable<ServerResponse<AudioTTSType>>
}
