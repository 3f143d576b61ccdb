package com.jaltelio.QDReader.repository.entity.booklevel

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the parcel writing and reading for title and desc from the constructor, in
 * that order. The serialized keys stay Title and Desc.
 */
@Parcelize
data class AssistantInfo(@SerializedName("Title") val title: String, @SerializedName("Desc") val desc: String) : Parcelable
