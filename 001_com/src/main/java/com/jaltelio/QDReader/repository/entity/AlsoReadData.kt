/*
 * Wraps the "BookList" array of RecBookItem, which defaults to an empty list.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class AlsoReadData (
        @SerializedName("BookList")
        var alsoReadList: List<RecBookItem>? = arrayListOf()
)
