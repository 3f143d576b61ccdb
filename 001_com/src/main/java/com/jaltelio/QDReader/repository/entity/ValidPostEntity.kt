/*
 * Carries a Gson-parsed page of post topics with its count and next-page flag, and can travel
 * through Android Parcels.
 */
package com.jaltelio.QDReader.repository.entity

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ValidPostEntity(
        @SerializedName("Count")
        val count: Int,
        @SerializedName("HasNext")
        val hasNext: Int,
        @SerializedName("Topics")
        val dataList: List<PostTopic>) : Parcelable
