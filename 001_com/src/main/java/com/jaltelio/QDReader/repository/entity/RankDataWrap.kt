/*
 * Parcelable wrapper holding the Items list of rank data, an empty mutable list by default.
 */
package com.jaltelio.QDReader.repository.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class RankDataWrap(@SerializedName(value = "Items")val items: MutableList<RankData> = mutableListOf()) : Parcelable
