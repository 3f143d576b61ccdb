/*
 * Combines the fan entry list with top-fan and current-user data decoded from one Gson response.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * When a key is absent, the list stays empty and both nested objects stay null.
 */
data class BookFansMonthConcat(
        @SerializedName("BookFansInfoList")
        val bookFansInfoList: List<BookFansItem> = ArrayList(),
        @SerializedName("BookTopFans")
        val bookTopFans: BookTopFans? = null,
        @SerializedName("QDFansUserValue")
        val userFansInfo: QDFansUserValue? = null
)
