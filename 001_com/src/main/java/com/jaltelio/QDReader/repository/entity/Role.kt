/*
 * Maps a role's id, name and optional position from JSON. isSelected has no SerializedName, so it
 * is meant to hold local selection state and starts false.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName
import com.tencent.matrix.trace.core.AppMethodBeat

data class Role(
        @SerializedName("RoleId")
        var roleId: Long = 0,

        @SerializedName("RoleName")
        var roleName: String = "",

        var isSelected: Boolean = false,

        @SerializedName("Position")
        var position: String? = null
){
    init {
        AppMethodBeat.i(140973)
        AppMethodBeat.o(140973)
    }
}
