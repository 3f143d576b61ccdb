/*
 * Holds the like count read from the JSON key LikeCount, 0 when absent, and can travel in a
 * Parcel.
 */
package com.jaltelio.QDReader.repository.entity.role

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class RoleLikeResult(
    @SerializedName("LikeCount")
    val likeCount: Long = 0L
) : Parcelable
