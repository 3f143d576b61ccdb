/*
 * Holds a reward's type, name and amount, read by Gson and passable between Android components as
 * a Parcelable.
 */
package com.jaltelio.QDReader.repository.entity

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class RewardBean(

    @SerializedName("RewardType")
   val rewardType: Int,
    @SerializedName("RewardName")
   val rewardName: String,
    @SerializedName("Amount")
    val amount: Int

):Parcelable
