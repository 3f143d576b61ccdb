/*
 * Describes one upgrade entry, with an icon, titles, action link, type and content items, read
 * from JSON and passed between Android components as a Parcelable.
 */
package com.jaltelio.QDReader.repository.entity.role

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import com.jaltelio.QDReader.repository.entity.role.RoleStarExplain.UpgradeItem.ContentItem

/**
 * Every field has a default, so the entry can be built with no arguments; RawValue makes Parcelize
 * write the ContentItem list as a generic parcel value.
 */
@Parcelize
data class UpgradeItem(
    @SerializedName("Icon") val icon: String = "",
    @SerializedName("Title") val title: String = "",
    @SerializedName("SubTitle") val subTitle: String = "",
    @SerializedName("ActionUrl") val actionUrl: String = "",
    @SerializedName("Type") val type: Int = 0,
    @SerializedName("Item") val items: @RawValue List<ContentItem> = ArrayList()
) : Parcelable
