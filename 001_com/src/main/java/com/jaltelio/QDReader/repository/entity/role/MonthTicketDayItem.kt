/*
 * Holds one day's month-ticket entry for a book. Gson fills it from capitalized JSON keys such as
 * "BookId" and "MonthTicketCount", and @Parcelize generates Parcelable code so it can travel in an
 * Intent or Bundle.
 */
package com.jaltelio.QDReader.repository.entity.role

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor and absent JSON keys
 * keep their defaults, such as dayCountStr staying "--". The four trailing vars have no
 * SerializedName and can be set after parsing.
 */
@Parcelize
data class MonthTicketDayItem(
        /**
         * 日期
         */
        @SerializedName("Date")
        val date: String? = null,

        /**
         * bookId
         */
        @SerializedName("BookId")
        val bookId: Long = 0,

        /**
         * bookName
         */
        @SerializedName("BookName")
        val bookName: String? = null,

        /**
         * 作者
         */
        @SerializedName("Author")
        val author: String? = null,

        /**
         * 月票数
         */
        @SerializedName("MonthTicketCount")
        val monthTicketCount: Int = 0,

        /**
         * 是否连续
         */
        @SerializedName("ContinuousLabel")
        val continuousLabel: Int = 0,

        @SerializedName("DayCount")
        val dayCount: Int = 0,

        @SerializedName("DayCountStr")
        val dayCountStr: String = "--",

        /**
         * Toast提示
         */
        @SerializedName("Toast")
        val toast: String? = null,

        var rankId: Int = 0,
        var siteId: Int = 0,
        var categoryId: Int = 0,
        var statId: String = ""

) : Parcelable
