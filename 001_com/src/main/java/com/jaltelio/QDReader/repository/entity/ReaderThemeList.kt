package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName
import com.jaltelio.QDReader.repository.dal.store.ReaderThemeEntity

/**
 * One page of the reader themes of one type (ArgusApi2.getThemeListByType) and how many there are
 * in all.
 */
data class ReaderThemeList(
    @SerializedName("TotalCount") val totalCount: Int = 0,
    @SerializedName("DataList") val dataList: MutableList<ReaderThemeEntity>? = null
)
