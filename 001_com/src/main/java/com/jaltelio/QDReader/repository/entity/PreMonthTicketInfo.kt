/*
 * Holds pre-month ticket data: an action URL, a count and a rank.
 */
package com.jaltelio.QDReader.repository.entity

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor.
 */
@Parcelize
data class PreMonthTicketInfo(
        @SerializedName("PreMonthActionUrl")
        val preMonthActionUrl: String = "",
        @SerializedName("PreMonthTicketCount")
        val preMonthTicketCount: Long = 0,
        @SerializedName("PreMonthTicketRank")
        val preMonthTicketRank: Int = 0
) : Parcelable
