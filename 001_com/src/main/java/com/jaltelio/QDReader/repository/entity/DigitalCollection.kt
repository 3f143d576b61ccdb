/*
 * A title and URL pair read from the JSON keys Title and Url, each defaulting to an empty string.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName
import com.tencent.matrix.trace.core.AppMethodBeat

data class DigitalCollection (
    @SerializedName("Title")
    val title: String = "",
    @SerializedName("Url")
    val url: String = ""
) {
    init {
        AppMethodBeat.i(137513)
        AppMethodBeat.o(137513)
    }
}
