/*
 * Maps a double-ticket period from JSON: start and end times, tip text, a status code and two icon
 * values, each defaulting to zero or an empty string.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName
import com.tencent.matrix.trace.core.AppMethodBeat

data class DoubleTicketInfo(
        @SerializedName("StartTime")
        val startTime: Long = 0,
        @SerializedName("EndTime")
        val endTime: Long = 0,
        @SerializedName("Tip")
        val tip: String = "",
        @SerializedName("Status")
        val status: Int = 0,
        @SerializedName("Icon")
        val icon: String = "",
        @SerializedName("TicketStatusIcon")
        val ticketStatusIcon: String = "") {
    /**
     * The paired enter and exit calls let Matrix method tracing record this constructor.
     */
    init {
        AppMethodBeat.i(143377)
        AppMethodBeat.o(143377)
    }
}
