/*
 * Gson reads tracking strings from JSON into these read-only fields, and each field is an empty
 * string when its key is missing.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * Property names differ from the keys: BookDetailTag becomes tagDesc, and TagRankIds becomes
 * tagRankId.
 */
data class Tracker(
    @SerializedName("Abctest")
    val abcTest: String = "",
    @SerializedName("TagRankIds")
    val tagRankId: String = "",
    /**
     * 书籍详情页标签
     * */
    @SerializedName("BookDetailTag")
    val tagDesc: String = "",

    @SerializedName("BookHonor")
    val bookHonor: String = "",
    @SerializedName("OutSideRole")
    val outsideRole: String = "",
    @SerializedName("CategoryRank")
    val categeryRank: String = "",
    @SerializedName("UpdateNumbers")
    val updateNumber: String = ""
)
