/*
 * One GET that sends words as a query parameter and returns a DictResult.
 */
package com.jaltelio.QDReader.network.api

import com.jaltelio.QDReader.repository.entity.DictResult
import com.jaltelio.QDReader.repository.entity.ServerResponse

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Retrofit URL-encodes words into the query string, so spaces and non-ASCII text are sent encoded.
 */
interface TranslateApi {

    /**
     * 翻译词语
     */
    @GET("argus/api/v1/common/translate")
    fun translate(@Query("words") words: String): Observable<ServerResponse<DictResult>>
}
