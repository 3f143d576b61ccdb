/*
 * Gson maps this user record by key; name, head icon and title info may hold null, and isFollow
 * alone is a var that can change in place.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class RecUserInfo(
        @SerializedName("UserId")
        val userId:Long,
        @SerializedName("UserName")
        val userName:String?,
        @SerializedName("UserHeadIcon")
        val userHeadIcon:String?,
        @SerializedName("FollowerCount")
        val followerCount:Long,
        @SerializedName("IsFollow")
        var isFollow:Int,
        @SerializedName("UserTitleInfo")
        val userTitleInfo:UserTag?
)
