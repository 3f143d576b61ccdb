/*
 * Holds one book's level data as read by Gson from capitalized keys and passed between Android
 * components as a Parcelable, with the current level, the full level list and a shared level all
 * typed as LevelInfoDetail.
 */
package com.jaltelio.QDReader.repository.entity.booklevel

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * JSON key Type fills gender, and sharedLevelInfo has no SerializedName, so Gson matches it by its
 * own field name.
 */
@Parcelize
data class BookLevelDetail(
        @SerializedName("BookId")
        var bookId: Long = 0,
        @SerializedName("FansHelpUrl")
        var fansHelpUrl: String = "",
        @SerializedName("HelpUrl")
        var helpUrl: String = "",
        @SerializedName("HonorHelpUrl")
        val honorHelpUrl: String = "",
        @SerializedName("BookName")
        var bookName: String? = "",
        @SerializedName("AuthorName")
        var authorName: String = "",
        @SerializedName("Type")
        var gender: Int = 0,
        @SerializedName("CurrentLevel")
        var currentLevel: LevelInfoDetail? = null,
        @SerializedName("LevelList")
        var levelList: ArrayList<LevelInfoDetail>? = null,
        var sharedLevelInfo: LevelInfoDetail? = null
) : Parcelable
