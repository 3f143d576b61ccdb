/*
 * Bundles a fan total, top fans and user fan info, each read by Gson from its own JSON key and
 * defaulting to null.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class BookFansTotalConcat(
        @SerializedName("BookFansTotal")
        var bookFansTotal: BookFansTotal? = null,
        @SerializedName("BookTopFans")
        var bookTopFans: BookTopFans? = null,
        @SerializedName("QDFansUserValue")
        var userFansInfo: QDFansUserValue? = null)
