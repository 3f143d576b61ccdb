/*
 * Carries one topic task with its text and step progress, read by Gson and passed between Android
 * components as a Parcelable.
 */
package com.jaltelio.QDReader.repository.entity

import android.annotation.SuppressLint
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the CREATOR, so the lint warning is suppressed.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class TopicTask(
        @SerializedName("TaskId") var taskId: Long = 0,
        @SerializedName("HighLight") var highLight: String = "",
        @SerializedName("TaskDesc") var taskDesc: String = "",
        @SerializedName("RewardDesc") var rewardDesc: String = "",
        @SerializedName("CurrentStep") var currentStep: Int = 0,
        @SerializedName("MaxStep") var maxStep: Int = 0
) : Parcelable
