/*
 * Titled action URL from JSON; @Parcelize generates its Parcelable code for passing in bundles.
 */
package com.jaltelio.QDReader.repository.entity

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class LinkInfo(@SerializedName("Title") val title: String, @SerializedName("ActionUrl") val actionUrl: String) : Parcelable
