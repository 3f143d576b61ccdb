/*
 * A parcelable Gson model pairing an activity id and name with that activity's RewardTopic list.
 */
package com.jaltelio.QDReader.repository.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class RewardEntity(
    @SerializedName("ActivityId")
    val activityId: Long,
    @SerializedName("ActivityName")
    val activityName: String,
    @SerializedName("Rewards")
    val rewards: List<RewardTopic>
) : Parcelable
