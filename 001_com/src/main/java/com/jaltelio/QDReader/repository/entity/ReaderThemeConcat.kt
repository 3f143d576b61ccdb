/*
 * One type's group of reader themes from JSON, with name, total count and entries; parcelable for
 * passing in Bundles or Intents.
 */
package com.jaltelio.QDReader.repository.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.jaltelio.QDReader.repository.dal.store.ReaderThemeEntity
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlinx.android.parcel.Parcelize

/**
 * The Parcelize plugin generates writeToParcel and CREATOR from the constructor properties.
 */
@Parcelize
data class ReaderThemeConcat constructor(
        @SerializedName("ThemeType") val themeType: Long,
        @SerializedName("ThemeName")val themeName:String,
        @SerializedName("TotalCount")val totalCount:Int,
        @SerializedName("List") val themeList: List<ReaderThemeEntity>,
) : Parcelable {
    init {
        AppMethodBeat.i(135159)
        AppMethodBeat.o(135159)
    }
}
