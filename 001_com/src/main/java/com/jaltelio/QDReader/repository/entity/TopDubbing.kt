/*
 * Carries one audio clip record parsed from JSON, made Parcelable by @Parcelize so it can travel
 * in a Bundle or Intent.
 */
package com.jaltelio.QDReader.repository.entity

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * audioRoleId and audioTime have no defaults, so Kotlin callers must always supply them.
 */
@Parcelize
data class TopDubbing(@SerializedName("AudioId") val audioId: Long = 0,
                      @SerializedName("AudioRoleId") val audioRoleId: Long,
                      @SerializedName("AudioTime") val audioTime: Long,
                      @SerializedName("AudioUrl") val audioUrl: String = "",
                      @SerializedName("RefferContent") val refferContent: String = "") : Parcelable
