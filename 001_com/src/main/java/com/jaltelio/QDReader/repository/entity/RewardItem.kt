/*
 * A parcelable Gson model that reads the same ActivityId, ActivityName and Rewards keys as
 * RewardEntity, but parses the rewards as RewardBean.
 */
package com.jaltelio.QDReader.repository.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class RewardItem(
    @SerializedName("ActivityId")
    val activityId: Long,
    @SerializedName("ActivityName")
    val activityName: String,
    @SerializedName("Rewards")
    val rewards: List<RewardBean>
) : Parcelable {

}
