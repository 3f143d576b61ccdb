/*
 * Gson fills this group record by its JSON keys; every field has a default, so an absent key
 * leaves 0 or an empty string.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class QQGroup(
    @SerializedName(value = "GroupId")
    val groupId: Long = 0,
    @SerializedName(value = "GroupName")
    val groupName: String = "",
    @SerializedName(value = "Number")
    val number: String = "",
    @SerializedName(value = "Tips")
    val tips: String = "",
    @SerializedName(value = "ActionUrl")
    val actionUrl: String = ""
) {
}
