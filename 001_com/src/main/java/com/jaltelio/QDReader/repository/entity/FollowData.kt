/*
 * Carries one feed entry's ids, feed type, numeric type and source id, mapped by Gson through
 * @SerializedName keys.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * hotRecommend is the only var, so it alone can change after construction.
 */
data class FollowData constructor(
    @SerializedName("FeedType") val feedType: String = "",
    @SerializedName("Id") val id: Long,
    @SerializedName("IdStr") val idStr: String?,
    @SerializedName("Type") val type: Int,
    @SerializedName("SourceId") val sourceId: Long,
    @SerializedName("HotRecommend") var hotRecommend: Int

)
