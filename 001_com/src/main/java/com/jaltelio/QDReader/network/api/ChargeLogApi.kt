/*
 * Posts a charge log as a form built from the caller's map entries, and returns the raw Gson
 * reply.
 */
package com.jaltelio.QDReader.network.api

import com.google.gson.JsonObject
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ChargeLogApi {
    @FormUrlEncoded
    @POST("ywslog/QD/qdclientlog/charge")
    suspend fun reportCharge(@FieldMap map: HashMap<String, String>): JsonObject
}
