/*
 * Holds the Gson-mapped "Items" array of MidPageItem as a Parcelable, starting as an empty list.
 */
package com.jaltelio.QDReader.repository.entity

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class MyMidPageList(
    @SerializedName("Items")
    val items:ArrayList<MidPageItem> = ArrayList()
) : Parcelable
