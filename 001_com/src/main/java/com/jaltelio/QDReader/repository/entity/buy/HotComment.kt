/*
 * Gson maps the UserHeadIcon and Content keys onto icon and content, which default to empty
 * strings.
 */
package com.jaltelio.QDReader.repository.entity.buy

import com.google.gson.annotations.SerializedName

data class HotComment(
        /**
         * 头像
         */
        @SerializedName(value = "UserHeadIcon")
        val icon: String = "",
        /**
         * 评论内容
         */
        @SerializedName(value = "Content")
        val content: String = ""
)
