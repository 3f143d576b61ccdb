/*
 * Gson model pairing the HongBaoListItem list under Data with a TotalCount integer.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName
import com.tencent.matrix.trace.core.AppMethodBeat

data class HongBaoData(
    @SerializedName("Data")
    val `data`: List<HongBaoListItem>,
    @SerializedName("TotalCount")
    val totalCount: Int = 0
) {
    /**
     * Matrix trace begin and end marks only; no fields are set here.
     */
    init {
        AppMethodBeat.i(143079)
        AppMethodBeat.o(143079)
    }
}
