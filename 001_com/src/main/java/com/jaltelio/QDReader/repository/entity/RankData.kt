package com.jaltelio.QDReader.repository.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * 存储书籍排行榜数据
 */
@Parcelize
data class RankData(
    /**
     * 排行榜id
     */
    @SerializedName(value = "RankId")
    val rankId: String? = null,
    /**
     * 排行榜名称
     */
    @SerializedName(value = "RankName")
    val rankName: String? = null,
    /**
     * 排行榜描述
     */
    @SerializedName(value = "Desc") var desc: String? = null,

    /**
     * 排行榜列表
     */
    @SerializedName(value = "Books") val books: MutableList<BookStoreData> = mutableListOf()
) : Parcelable
