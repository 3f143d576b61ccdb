/*
 * Gson-mapped honor tag; every field has a default, which a missing JSON key leaves in place.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName
import com.tencent.matrix.trace.core.AppMethodBeat

data class HonorTag(
    @SerializedName("TagIcon")
    val TagIcon: String = "",
    @SerializedName("TagName")
    val tagName: String = "",
    @SerializedName("HonorType")
    val honorType: Int = 0,
    @SerializedName("Count")
    val honorTagCount: Int = 0
){
    /**
     * Only records Matrix trace entry and exit.
     */
    init {
        AppMethodBeat.i(140193)
        AppMethodBeat.o(140193)

    }
}
