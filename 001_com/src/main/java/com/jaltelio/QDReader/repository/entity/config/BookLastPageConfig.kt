/*
 * Carries the A/B test mode and gray value strings for the last-page config, read from capitalized
 * JSON keys through Gson.
 */
package com.jaltelio.QDReader.repository.entity.config

import com.google.gson.annotations.SerializedName
import com.tencent.matrix.trace.core.AppMethodBeat

data class BookLastPageConfig(
        @SerializedName("AbTestMode")
        var abTestMode: String = "",
        @SerializedName("AbTestGrayValue")
        var AbTestGrayValue: String
) {
    /**
     * Marks the start and end of construction for Matrix method tracing, using the same id for
     * both calls.
     */
    init {
        AppMethodBeat.i(136105)
        AppMethodBeat.o(136105)
    }
}
