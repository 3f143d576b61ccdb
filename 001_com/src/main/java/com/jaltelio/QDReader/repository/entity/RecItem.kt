/*
 * Gson maps the capitalised JSON keys onto these mutable fields, and every field has a default, so
 * a missing key leaves an empty string or zero.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName
import com.tencent.matrix.trace.core.AppMethodBeat

data class RecItem(
        @SerializedName("ActionTitle")
        var actionTitle: String = "",
        @SerializedName("ActionUrl")
        var actionUrl: String = "",
        @SerializedName("AuthorName")
        var authorName: String = "",
        @SerializedName("HeadImageUrl")
        var headImageUrl: String = "",
        @SerializedName("Id")
        var id: Long = 0L,
        @SerializedName("Type")
        var type: Int = 0,
        @SerializedName("WordsCnt")
        var wordsCnt: Int = 0
){
    /**
     * The entry and exit trace marks share one id and enclose nothing else.
     */
    init {
        AppMethodBeat.i(135851)
        AppMethodBeat.o(135851)
    }
}
