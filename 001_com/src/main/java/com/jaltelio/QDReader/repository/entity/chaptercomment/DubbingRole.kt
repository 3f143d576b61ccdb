/*
 * Describes a selectable dubbing role with id, name and head image, parcelable on Android and
 * mapped from Gson keys.
 */
package com.jaltelio.QDReader.repository.entity.chaptercomment

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class DubbingRole(
        @SerializedName("AudioRoleId")
        val id: Long = 0,
        @SerializedName("AudioRoleName")
        val roleName: String = "",
        @SerializedName("AudioRoleHead")
        val roleHead: String = "",
        @Transient
        var checked: Boolean = false) : Parcelable
