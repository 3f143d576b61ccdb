/*
 * Gson-mapped category tile for the must-read page, holding ids, a page id, a count and names; the
 * numbers default to zero and the names to empty strings when their keys are missing.
 */
package com.jaltelio.QDReader.repository.entity.newuser.mustread

import com.google.gson.annotations.SerializedName

class NewUserMustReadCategoryBean {

    @SerializedName("Amount")
    var amount: Int = 0

    @SerializedName("CategoryId")
    var categoryId: Long = 0L

    @SerializedName("PageId")
    var pageId: Int = 0

    @SerializedName("SubCategoryId")
    var subCategoryId: Long = 0L

    @SerializedName("CategoryName")
    var categoryName: String? = ""

    @SerializedName("SubCategoryName")
    var subCategoryName: String? = ""
}
