/*
 * One ranking in the must-read rank section, with its books, title, background image and action
 * URL.
 */
package com.jaltelio.QDReader.repository.entity.newuser.mustread

import com.google.gson.annotations.SerializedName

class NewUserMustReadRankBean {

    @SerializedName("Books")
    var bookList: java.util.ArrayList<NewUserMustReadBookItem>? = null

    /**
     * This accepts RankId or the alternate RanId key, and stays 0 when both are missing.
     */
    @SerializedName(value = "RankId", alternate = ["RanId"])
    var rankId: Long = 0

    @SerializedName("Title")
    var title: String? = ""

    @SerializedName("BackImage")
    var backImageUrl: String? = ""

    @SerializedName("ActionUrl")
    var actionUrl: String? = ""
}
