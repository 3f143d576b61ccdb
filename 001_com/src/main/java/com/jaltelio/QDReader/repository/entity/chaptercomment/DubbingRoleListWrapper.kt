/*
 * Gson model for dubbing roles and their total; absent keys leave null and 0.
 */
package com.jaltelio.QDReader.repository.entity.chaptercomment

import com.google.gson.annotations.SerializedName

data class DubbingRoleListWrapper(
    // 角色列表
    @SerializedName("Roles")
    val roleList: ArrayList<DubbingRole>? = null,
    // 总数
    @SerializedName("TotalCount")
    val totalCount: Int = 0
)
