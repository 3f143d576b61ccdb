/*
 * Gson-mapped record of a listed book; siteId has no SerializedName and is a var, so it can be set
 * after parsing.
 */
package com.jaltelio.QDReader.repository.entity.booklevel

import com.google.gson.annotations.SerializedName

data class FamousBook(
    @SerializedName("BookId")
    val bookId: Long = 0,
    @SerializedName("BookName")
    val bookName: String = "",
    @SerializedName("AuthorName")
    val authorName: String = "",
    @SerializedName("Tag")
    val tag: String = "",
    @SerializedName("TagType")
    val tagType: Int = 0,
    @SerializedName("StatId")
    val statId: String = "",
    var siteId: Int = 0
) {

    companion object {
        /**
         * Built on first access, after which every caller shares this same all-default instance.
         */
        val DUMMY: FamousBook by lazy {
            FamousBook()
        }
    }

}
