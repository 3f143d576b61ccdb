/*
 * Adds a description and two counts, read from BetOnNum and BetNotOnNum, to the base selection
 * book item for a contest entry. All of these fields are mutable.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * 擂台赛的参赛书
 */
class FictionSelectionBetBookItem(
        @SerializedName("BetDesc")
        var betDesc: String = "",
        @SerializedName("BetNotOnNum")
        var betNotOnNum: Int = 0,
        @SerializedName("BetOnNum")
        var betOnNum: Int = 0
) : FictionSelectionBookItem() {
    /**
     * This block runs after the superclass constructor, between tracer entry and exit calls.
     */
    init {
        AppMethodBeat.i(131200)
        AppMethodBeat.o(131200)
    }
}
