/*
 * Carries a reward count and reward type, read from the JSON keys RewardCount and RewardType, as a
 * Parcelable value.
 */
package com.jaltelio.QDReader.repository.entity

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class MidPageGetRewardInfo(@SerializedName("RewardCount") val rewardCount: Int,
                                @SerializedName("RewardType") val rewardType: Int):Parcelable
