/*
 * Carries a reward's image, count, description, link and type, which Gson fills from JSON.
 * @Parcelize makes it Parcelable, so it can be passed between Android components.
 */
package com.jaltelio.QDReader.repository.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MidPageCheckRewardInfo(
    @SerializedName("ImgUrl")
    val imgUrl: String,
    @SerializedName("RewardCount")
    val rewardCount: Int,
    @SerializedName("RewardDesc")
    val rewardDesc: String,
    @SerializedName("ActionUrl", alternate = ["actionUrl", "actionurl", "Actionurl"])
    val actionUrl: String,
    @SerializedName("RewardType")
    val rewardType: Int,
) : Parcelable
