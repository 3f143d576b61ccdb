/*
 * Must-read book entry that extends BookInfoItem, passing null to its constructor, and adds a
 * sub-category name, honor text and a rank id that has no JSON key.
 */
package com.jaltelio.QDReader.repository.entity.newuser.mustread

import com.google.gson.annotations.SerializedName
import com.jaltelio.QDReader.repository.entity.BookInfoItem

class NewUserMustReadBookItem : BookInfoItem(null) {

    @SerializedName("SubCategoryName")
    val subCategoryName: String? = ""

    var rankId: Long = 0L

    @SerializedName("Honor")
    val bookHonor: String? = ""
}
