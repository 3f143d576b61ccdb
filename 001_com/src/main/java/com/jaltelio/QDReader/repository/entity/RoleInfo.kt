package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName
import com.jaltelio.QDReader.repository.entity.role.RoleCardActivityInfo
import com.jaltelio.QDReader.repository.entity.role.RoleItem

/**
 * totalRoleCount has no default, so Gson builds this class without running its constructor. An
 * absent RoleList key can then leave roleList null despite its type.
 */
data class RoleInfo(
    @SerializedName("TotalRoleCount")
    val totalRoleCount: Long,
    @SerializedName("RoleList")
    val roleList: MutableList<RoleItem> = mutableListOf(),
    @SerializedName("BroadCast")
    var broadCast: MutableList<LPBroadCastItem>? = mutableListOf(),
    @SerializedName("RoleCardActivityInfo")
    var roleCardActivityInfo: RoleCardActivityInfo? = null
)
