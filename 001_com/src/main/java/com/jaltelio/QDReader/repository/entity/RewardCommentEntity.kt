/*
 * A parcelable page of comment topics, parsed by Gson from the Count, HasNext and Topics keys.
 */
package com.jaltelio.QDReader.repository.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class RewardCommentEntity(
    @SerializedName("Count")
    val count: Int,
    @SerializedName("HasNext")
    val hasNext: Int,
    @SerializedName("Topics")
    val dataList: List<CommentTopic>
) : Parcelable {

}
