/*
 * Gson fills markList from the JSON key "List".
 */
package com.jaltelio.QDReader.repository.entity.mark

import com.google.gson.annotations.SerializedName

data class MarkDetailEntity(
    @SerializedName("List")
    val markList: MutableList<MarkDetailTopic>
)
