/*
 * Wraps the banner entries found under the JSON key "Items". If that key is absent, the list is
 * empty rather than null.
 */
package com.jaltelio.QDReader.repository.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BannerListData(
  @SerializedName("Items")
  val items: List<BannerItemData> = ArrayList()
) : Parcelable {}
