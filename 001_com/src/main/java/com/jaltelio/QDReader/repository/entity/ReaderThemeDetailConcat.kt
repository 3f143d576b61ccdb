/*
 * Gson-mapped wrapper for the theme entries returned under the Infos key; the init block only
 * emits Matrix trace markers.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName
import com.jaltelio.QDReader.repository.dal.store.ReaderThemeEntity
import com.tencent.matrix.trace.core.AppMethodBeat

data class ReaderThemeDetailConcat constructor(
        @SerializedName("Infos") val themeList: List<ReaderThemeEntity>,
) {
    init {
        AppMethodBeat.i(140588)
        AppMethodBeat.o(140588)
    }
}
