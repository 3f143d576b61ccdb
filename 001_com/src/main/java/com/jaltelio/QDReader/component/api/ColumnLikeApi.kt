/*
 * Retrofit service that posts a column id and a type as form fields to the like endpoint,
 * suspending until the wrapped common result returns.
 */
package com.jaltelio.QDReader.component.api

import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.common.CommonResult
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 专栏点赞
 */
interface ColumnLikeApi {
    @FormUrlEncoded
    @POST("Atom.axd/Api/Column/LikeColumn")
    suspend fun likeColumn(
        @Field("columnId") columnId: Long,
        @Field("type") type: Int
    ): ServerResponse<CommonResult>
}
