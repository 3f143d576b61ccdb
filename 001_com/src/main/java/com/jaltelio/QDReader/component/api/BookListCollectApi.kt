/*
 * Retrofit service that posts a book list id and a type as form fields, suspending until the
 * server's wrapped common result comes back.
 */
package com.jaltelio.QDReader.component.api

import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.common.CommonResult
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 书单收藏
 */
interface BookListCollectApi {
    /**
     * The columnId argument is sent under the form key id.
     */
    @FormUrlEncoded
    @POST("Atom.axd/Api/BookList/Collect")
    suspend fun collectBookList(
        @Field("id") columnId: Long,
        @Field("type") type: Int
    ): ServerResponse<CommonResult>
}
