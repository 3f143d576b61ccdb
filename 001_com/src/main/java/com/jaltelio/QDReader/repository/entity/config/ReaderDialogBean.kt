/*
 * Holds one BookDialogBean and a list of them, both nullable and null by default.
 */
package com.jaltelio.QDReader.repository.entity.config

import com.google.gson.annotations.SerializedName

data class ReaderDialogBean(
    @SerializedName("SkateDialog")
    val skateDialog: BookDialogBean? = null,
    @SerializedName("DialogV2")
    val dialogV2: List<BookDialogBean>? = null
)
