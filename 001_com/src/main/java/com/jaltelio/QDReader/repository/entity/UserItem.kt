/*
 * Gson-mapped user summary; a missing avatar or nickname key leaves null, not an empty string.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class UserItem(
    @SerializedName("UserId")
    var userId: Long = 0,

    @SerializedName("UserAvatar")
    var userImg: String? = null,

    @SerializedName("NickName")
    var userName: String? = null

)
