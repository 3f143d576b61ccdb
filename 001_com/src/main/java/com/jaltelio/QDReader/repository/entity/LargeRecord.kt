/*
 * One user record parsed from JSON; some keys differ from the property names, so NickName fills
 * userName and ImgUrl fills giftUrl.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class LargeRecord(
        @SerializedName("UserId") var userId: Long = 0,
        @SerializedName("NickName") var userName: String = "",
        @SerializedName("UserHeadIcon") var userImg: String = "",
        @SerializedName("ImgUrl") var giftUrl: String = "",
        @SerializedName("Text") var text: String = ""
)
