/*
 * Parses the "AmywayTotalCount" and "AmywayStatus" keys, and Parcelize generates the Parcelable
 * code so instances can be passed in a Bundle.
 */
package com.jaltelio.QDReader.repository.entity

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class AmywayItem(
        @SerializedName("AmywayTotalCount")
        var amywayTotalCount: Int,
        @SerializedName("AmywayStatus")
        var amywayStatus: Int
): Parcelable
