/*
 * Gson-mapped rank list: yesterday's top month-ticket entry, null if absent, and ranked books,
 * empty by default.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName
import com.jaltelio.QDReader.repository.entity.role.MonthTicketDayItem
import com.tencent.matrix.trace.core.AppMethodBeat

data class RankListData(
        @SerializedName("YesterdayMonthTicketNO1")  val monthTicket: MonthTicketDayItem? = null,
        @SerializedName("RankBookList") val rankBookList: List<RankingBookItem> = arrayListOf()
) {
    init {
        // Matrix trace entry and exit markers; nothing runs between them.
        AppMethodBeat.i(142502)
        AppMethodBeat.o(142502)
    }
}
