package com.jaltelio.QDReader.repository.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * 描述：更新章节详细信息
 */
@Parcelize
data class ChapterUpdate(
        @SerializedName("UserId")
        var userId: String = "",

        @SerializedName("AvatarUrl")
        var avatarUrl: String = "",

        @SerializedName("Nickname")
        var nickname: String = "",

        @SerializedName("ChaseChapterUpdateRank")
        var chaseChapterUpdateRank: Long = 0,

        @SerializedName("BookId")
        var bookId: String = "",

        @SerializedName("Cbid")
        var cbid: String = "",

        @SerializedName("BookName")
        var bookName: String = "",

        @SerializedName("BookStatus")
        var bookStatus: String = "",

        @SerializedName("ChapterOrder")
        var chapterOrder: String = "",

        @SerializedName("ChapterId")
        var chapterId: String = "",

        @SerializedName("ChapterName")
        var chapterName: String = "",

        @SerializedName("WordsCount")
        var wordsCount: Long = 0,

        @SerializedName("Description")
        var description: String = "",

        @SerializedName("ActionUrl")
        var actionUrl: String = ""
): Parcelable
