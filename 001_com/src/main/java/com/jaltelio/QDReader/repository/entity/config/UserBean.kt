/*
 * Carries two Boolean flags read from the JSON keys IsNewImei and IsNewUser.
 */
package com.jaltelio.QDReader.repository.entity.config

import com.google.gson.annotations.SerializedName

data class UserBean(
    @SerializedName("IsNewImei")
    val isNewImei: Boolean,
    @SerializedName("IsNewUser")
    val isNewUser: Boolean
)
