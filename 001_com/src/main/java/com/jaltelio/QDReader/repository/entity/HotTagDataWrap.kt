/*
 * Holds the hot tags under the JSON key Items, parcelled with each entry by generated code.
 */
package com.jaltelio.QDReader.repository.entity

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class HotTagDataWrap(
    @SerializedName("Items")
    val items: MutableList<HotTagData> = listOf<HotTagData>().toMutableList()
): Parcelable {

    /**
     * Zero flags: no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }


}
