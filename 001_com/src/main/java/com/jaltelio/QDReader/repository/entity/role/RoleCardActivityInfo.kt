/*
 * Holds Gson-parsed fields for a role-card activity; isExist is an Int, not a Boolean, and it is
 * not Parcelable.
 */
package com.jaltelio.QDReader.repository.entity.role

import com.google.gson.annotations.SerializedName

data class RoleCardActivityInfo(
        @SerializedName("IsExist")
        val isExist: Int = 0,

        @SerializedName("Icon")
        val icon: String? = null,

        @SerializedName("Desc")
        val desc: String? = null,

        @SerializedName("ActionUrl")
        val actionUrl: String? = null
)
