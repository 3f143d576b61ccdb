/*
 * Gson model for one honor record: HonorType, Honors text, Time and YearOfTime.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName
import com.tencent.matrix.trace.core.AppMethodBeat

data class Honor(
    @SerializedName("HonorType")
    val honorType: String,
    @SerializedName("Honors")
    val honors: String,
    @SerializedName("Time")
    val time: Long,
    @SerializedName("YearOfTime")
    val yearOfTime: Long
) {
    /**
     * Trace markers only; Gson allocates this class without its constructor, so they are skipped
     * then.
     */
    init {
        AppMethodBeat.i(119867)
        AppMethodBeat.o(119867)
    }
}
