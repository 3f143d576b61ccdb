/*
 * Groups a year's list of date honors under its year string.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * isShowing has no JSON key annotation, defaults to true, and is the only mutable flag.
 */
data class YearOfHonor(
        @SerializedName("DateHonorList")
        val dateHonorList: MutableList<DateHonor> = mutableListOf(),
        @SerializedName("YearTime")
        val yearTime: String = "",
        var isShowing: Boolean = true
)
