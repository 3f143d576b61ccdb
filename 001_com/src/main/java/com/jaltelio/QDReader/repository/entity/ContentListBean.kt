/*
 * Mutable Gson bean whose nullable title and content both start empty.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

class ContentListBean {
    @SerializedName("Title")
    var title: String? = ""
    @SerializedName("Content")
    var content: String? = ""
}
