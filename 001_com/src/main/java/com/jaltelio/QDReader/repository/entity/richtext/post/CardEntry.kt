/*
 * Holds one card record for Gson, with property names matching the JSON keys.
 */
package com.jaltelio.QDReader.repository.entity.richtext.post

import com.google.gson.annotations.SerializedName
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * Gson fills TopicId from either the TopicId or the SpecialTopicId key.
 */
data class CardEntry(var RoleId: Long, @SerializedName(value = "TopicId", alternate = ["SpecialTopicId"]) var TopicId: Long, var CardId: Long, var CardName: String, var BookName: String, var Type: Int, var ImageUrl: String, var CardActionUrl: String, var CallActionUrl: String, var CallTitle: String, var Status: Int)  {
    init {
        // Construction is wrapped in paired enter and exit trace calls that share one id.
        AppMethodBeat.i(118104)
        AppMethodBeat.o(118104)
    }
}
