/*
 * Holds one book entry parsed from JSON, with each property mapped to its JSON key by
 * @SerializedName, and Desc also read from Description. Every constructor parameter has a default,
 * so Kotlin adds a no-argument constructor and keys missing from the JSON keep those defaults. The
 * class is Parcelable, so it can be passed between Android components.
 */
package com.jaltelio.QDReader.repository.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BookStoreData(
    @SerializedName("Sp")
    val sp: String? = null,
    @SerializedName("BookId")
    val bookId: Long = 0,
    @SerializedName("BookName")
    val bookName: String? = null,
    @SerializedName("AuthorName")
    val authorName: String? = null,
    @SerializedName(value = "Desc", alternate = ["Description"])
    val desc: String? = null,
    @SerializedName("CategoryName")
    val categoryName: String? = null,
    @SerializedName("SubCategoryName")
    val subCategoryName: String? = null,
    @SerializedName("WordsCount")
    val wordsCount: Long = 0,
    @SerializedName("CoverTag")
    val coverTag: String? = null,
    @SerializedName("EditorName")
    val editorName: String? = null,
    @SerializedName("EditorHeadIcon")
    val editorHeadIcon: String? = null,
    @SerializedName("EditorText")
    val editorText: String? = null,
    @SerializedName("Tags")
    val tags: List<BookTagItem> = mutableListOf(),
    @SerializedName("BookInfoTags")
    val bookInfoTags: List<BookInfoTag> = mutableListOf(),
    @SerializedName("TotalCoin")
    val totalCoin: Long = 0,
    @SerializedName("InvestCount")
    val investCount: Long = 0,
    @SerializedName("UpdateType")
    val updateType: Int = 0,
    @SerializedName("UpdateDesc")
    val updateDesc: String? = null,
    @SerializedName("RankNum")
    val rankNum: Int = 0,
    @SerializedName("Hot")
    val hot: Int = 0,
    @SerializedName("Up")
    val up: Int = 0,
    @SerializedName("BookLevel")
    val bookLevel: Int = 0,
    @SerializedName("BookStatus")
    var bookStatus: String = "",
    @SerializedName("MaterialIds")
    val materialIds: String? = null,
    @SerializedName("ShowNotLike")
    val showNotLike: Int = 0,
    @SerializedName("NotLikeReason")
    val notLikeReason: List<NotLikeReasonData> = mutableListOf(),
    @SerializedName("FinishStatus")
    val finishStatus: String? = "",
    @SerializedName("GifCover")
    val gifCover: String = "",

) : Parcelable {
    // 用来记录是否被选择
    @IgnoredOnParcel
    var isSelected = false

    // 取色
    @IgnoredOnParcel
    var colorArr: Array<Int?>? = null

    // Like the other body properties, this flag is skipped when parceling, so it comes back false.
    // Because it sits outside the constructor, it also plays no part in the data class's equals,
    // hashCode or copy.
    @IgnoredOnParcel
    var lastSelected = false
}
