/*
 * Maps a JSON book-reading task offer: title texts, image, button and action link, a cash flag and
 * an optional risk configuration.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName
import com.jaltelio.QDReader.repository.entity.newbook.VerifyRiskEntry

/**
 * Every parameter has a default, so Kotlin gives a no-argument constructor that Gson can use, and
 * keys missing from the JSON keep these values, e.g. IsCash becomes 0.
 */
data class BookReadTaskTake(
        @SerializedName("RiskConf")
        val mRiskConf: VerifyRiskEntry? = null,
        @SerializedName("Image")
        val mImage: String? = null,
        @SerializedName("Title")
        val mTitle: String? = null,
        @SerializedName("SubTitle")
        val mSubTitle: String? = null,
        @SerializedName("IsCash")
        val mIsCash: Int = 0,
        @SerializedName("ActionText")
        val mActionText: String? = null,
        @SerializedName("ActionUrl")
        val mActionUrl: String? = null,
        @SerializedName("BtnText")
        val mBtnText: String? = null
)
