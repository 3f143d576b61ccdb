package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName
import com.jaltelio.QDReader.repository.entity.role.RoleCardActivityInfo
import com.jaltelio.QDReader.repository.entity.role.RoleItem

/**
 * TotalRoleCount has no default, so Gson builds this class without running its constructor. An
 * absent RoleList can then be null despite its type.
 */
data class RoleInfo(
    @SerializedName("TotalRoleCount")
    val TotalRoleCount: Long,
    @SerializedName("RoleList")
    val RoleList: MutableList<RoleItem> = mutableListOf(),
    @SerializedName("BroadCast")
    var broadCast: MutableList<LPBroadCastItem>? = mutableListOf(),
    @SerializedName("RoleCardActivityInfo")
    var roleCardActivityInfo: RoleCardActivityInfo? = null
)
