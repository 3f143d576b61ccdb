/*
 * Gson maps each list from the JSON key in its annotation, and only msgCategoryList has element
 * types beyond Any.
 */
package com.jaltelio.QDReader.component.entity.msg

import com.google.gson.annotations.SerializedName

/**
 * Only uiInfo is declared non-null, so readers must null-check the other four lists.
 */
data class MsgConfig(
        @SerializedName("UIInfo")
        val uiInfo: List<Any>,
        @SerializedName("MsgCenterCategory")
        val msgCategoryList: List<MsgCenterCategory>?,
        @SerializedName("TypeInfo")
        val typeInfoList: List<Any>?,
        @SerializedName("ADInfo")
        val adInfo: List<Any>?,
        @SerializedName("SearchConfig")
        val searchConfig: List<Any>?
)
