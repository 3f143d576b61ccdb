/*
 * Gson-mapped story recommendation: storyId and title default to zero and an empty string, and
 * userInfo stays null unless the UserInfo key supplies it.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName
import com.tencent.matrix.trace.core.AppMethodBeat

data class RecommendItem(
        @SerializedName("StoryId")
        var storyId: Long = 0,
        @SerializedName("Title")
        var title: String = "",
        @SerializedName("UserInfo")
        var userInfo: UserItem? = null
){
    init {
        AppMethodBeat.i(143120)
        AppMethodBeat.o(143120)
    }
}
