/*
 * Parsed detail of a book's level, score, rank and finish state, made Parcelable so it can travel
 * in an Android Parcel.
 */
package com.jaltelio.QDReader.repository.entity.booklevel

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class LevelInfoDetail(
        var booklevelType: Int = 0,
        @SerializedName("Level")  val level: Int = 0,
        @SerializedName("Score") var score: Long = 0,
        @SerializedName("NextLevel") val nextLevel: Int = 0,
        @SerializedName("NextScore") var nextScore: Long = 0,
        @SerializedName("LevelScore") var leveScore: Long = 0,
        @SerializedName("Rank") val rankNum: Int = 0,
        @SerializedName("Finished") var finished: Int = 0,
        @SerializedName("FinishDays") val finishDay: Long = 0,
        @SerializedName("FinishTime") val finishTime: Long = 0,
        @SerializedName("GuildDesc") val guildDesc: String? = "",
        @SerializedName("FansList") val fansList: ArrayList<BookLevelFans>? = ArrayList(),
        @SerializedName("ItemList") val assistantList: ArrayList<AssistantInfo>? = ArrayList()
) : Parcelable
