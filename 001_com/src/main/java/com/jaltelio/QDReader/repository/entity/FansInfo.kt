/*
 * Holds a fan total and a list of head-icon strings that Gson reads from two keys.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName
import com.tencent.matrix.trace.core.AppMethodBeat

data class FansInfo(
        @SerializedName("TotalFansCount")
        val totalFansCount: Long =0,
        @SerializedName("FansHeadIcon")
        val fansHeadIcons: List<String> = arrayListOf()
) {

    /**
     * Each construction is wrapped in Matrix tracer entry and exit calls that share one id.
     */
    init {
        AppMethodBeat.i(142532)
        AppMethodBeat.o(142532)
    }
}
