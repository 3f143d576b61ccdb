/*
 * Holds a category id and name that Gson maps from the "id" and "name" keys.
 */
package com.jaltelio.QDReader.repository.entity.capsule

import com.google.gson.annotations.SerializedName
import com.tencent.matrix.trace.core.AppMethodBeat

data class CategoryBean(
        @SerializedName("id")
        var id: Long = 0,
        @SerializedName("name")
        var name: String = ""
) {
    init {
        // Matrix trace entry and exit markers share one id, so they stay paired.
        AppMethodBeat.i(142590)
        AppMethodBeat.o(142590)
    }
}
