/*
 * Wraps one total balance, read from the "AllBalance" key, defaulting to 0.
 */
package com.jaltelio.QDReader.repository.entity.chaptercomment

import com.google.gson.annotations.SerializedName

data class Balance(
    @SerializedName("AllBalance")
    val allBalance: Long = 0
)
