/*
 * Carries a sex code and two category string lists, mapped by Gson from the "Sex",
 * "CategoryListMale" and "CategoryListFeMale" keys.
 */
package com.jaltelio.QDReader.repository.entity.capsule

import com.google.gson.annotations.SerializedName
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * Without input, sex stays -1 and both lists start empty.
 */
data class ReadingPreferenceBean(
    @SerializedName("Sex")
    var sex: Int = -1,

    @SerializedName("CategoryListMale")
    var categoryListMale: List<String> = ArrayList(),

    @SerializedName("CategoryListFeMale")
    var categoryListFeMale: List<String> = ArrayList()
) {
    init {
        AppMethodBeat.i(112711)
        AppMethodBeat.o(112711)
    }
}
