package com.jaltelio.QDReader.repository.entity.role

import com.google.gson.annotations.SerializedName

/**
 * The month ticket champion calendar (ArgusApi2.getChampionCalendar): this month first, then the
 * months before it.
 */
data class MonthTicketData(
        @SerializedName("CurrentMonth")
        val currentMonth: MonthTicketMonthItem? = null,

        @SerializedName("PreviousMonths")
        val previousMonths: List<MonthTicketMonthItem>? = null
)
