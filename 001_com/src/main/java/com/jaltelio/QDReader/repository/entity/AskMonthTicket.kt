/*
 * Holds a progress text, the author's expectation text and a double-ticket flag; when built
 * without arguments, the texts are null and the flag is 0.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class AskMonthTicket(
        @SerializedName("ProgressText")
        val progressText: String? = null,
        @SerializedName("AuthorExpectText")
        val authorExpectText: String? = null,
        //是否月票双倍
        @SerializedName("IsDoubleTicket")
        val isDoubleTicket: Int = 0
)
