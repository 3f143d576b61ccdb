/*
 * Holds the check-in dialog's text and action URL, both required non-null strings mapped from the
 * Text and ActionUrl JSON keys.
 */
package com.jaltelio.QDReader.repository.entity.config

import com.google.gson.annotations.SerializedName
import com.tencent.matrix.trace.core.AppMethodBeat

data class CheckInDialogBean(
        @SerializedName("Text")
        val text: String,
        @SerializedName("ActionUrl")
        val actionUrl: String
) {
    init {
        AppMethodBeat.i(142956)
        AppMethodBeat.o(142956)
    }
}
