/*
 * Groups a list of Honor entries under one Long date value read from JSON.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * With no HonorList key, honorList is an empty mutable list.
 */
data class DateHonor(
    @SerializedName("DateTime")
    val dateTime: Long = 0,
    @SerializedName("HonorList")
    val honorList: MutableList<Honor> = mutableListOf()
)
