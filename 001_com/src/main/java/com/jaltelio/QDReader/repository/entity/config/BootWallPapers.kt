/*
 * Lists boot wallpapers together with one action URL and a total count from the config JSON.
 */
package com.jaltelio.QDReader.repository.entity.config

import com.google.gson.annotations.SerializedName
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor, and JSON keys that are
 * absent keep the empty or zero defaults.
 */
data class BootWallPapers(
        @SerializedName("Papers")
        var papers: List<Paper> = mutableListOf(),
        @SerializedName("ActionUrl")
        var actionUrl: String = "",
        @SerializedName("Total")
        var total: Int = 0
) {
    init {
        AppMethodBeat.i(112631)
        AppMethodBeat.o(112631)
    }
}
