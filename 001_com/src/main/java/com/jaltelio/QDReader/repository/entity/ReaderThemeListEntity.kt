package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * The reader themes by type (ArgusApi2.getThemeList), with the help link and its text.
 */
data class ReaderThemeListEntity(
    @SerializedName("HelpUrl") val helpUrl: String? = null,
    @SerializedName("ActionText") val actionText: String? = null,
    @SerializedName("DataList") val dataList: MutableList<ReaderThemeConcat>? = null
)
