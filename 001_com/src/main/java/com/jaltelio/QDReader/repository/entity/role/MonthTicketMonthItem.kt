/*
 * Groups one month's MonthTicketDayItem entries with an optional champion entry, filled by Gson
 * and made Parcelable; the nested items parcel through their own generated code.
 */
package com.jaltelio.QDReader.repository.entity.role

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class MonthTicketMonthItem(
        /**
         * 日期
         */
        @SerializedName("Date")
        val date: String? = null,

        @SerializedName("Days")
        val days: List<MonthTicketDayItem> = arrayListOf(),

        @SerializedName("MonthChampion")
        val monthChampion: MonthTicketDayItem? = null

) : Parcelable
