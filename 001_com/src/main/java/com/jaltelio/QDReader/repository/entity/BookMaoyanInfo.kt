/*
 * Holds film or TV details for a book, read by Gson from the annotated JSON keys; every property
 * is mutable and defaults to an empty string, so an absent key leaves that field empty.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class BookMaoyanInfo(
    @SerializedName("Type")
    var type: String = "",
    @SerializedName("Logo")
    var logo: String = "",
    @SerializedName("Name")
    var name: String = "",
    @SerializedName("Score")
    var score: String = "", //评分
    @SerializedName("FilmReleaseTime")
    var filmReleaseTime: String = "",
    @SerializedName("FilmLength")
    var filmLength: String = "",
    @SerializedName("TvSeriesNums")
    var tvSeriesNums: String = "",
    @SerializedName("TvSeriesLength")
    var tvSeriesLength: String = "",
    @SerializedName("ActionUrl")
    var actionUrl: String = "",
    @SerializedName("OriginId")
    var originId: String = ""
)
