/*
 * Holds a user's ids, guid, icon, name and type, read by Gson from JSON.
 */
package com.jaltelio.QDReader.repository.entity.readtime

import com.google.gson.annotations.SerializedName

/**
 * Some names differ from keys: userIcon reads UseIcon, userId reads UseId.
 */
data class UseInfo(@SerializedName("FromId")
         val fromId: Long = 0,
         @SerializedName("Guid")
         val guid: Long = 0,
         @SerializedName("UseIcon")
         val userIcon: String = "",
         @SerializedName("UseId")
         val userId: Long = 0,
         @SerializedName("UserName")
         val userName: String = "",
         @SerializedName("UserType")
         val userType: String = ""
)
