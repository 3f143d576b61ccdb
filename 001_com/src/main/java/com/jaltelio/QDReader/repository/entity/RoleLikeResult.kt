/*
 * Wraps the LikeCount key; with no default value, Gson builds it without running the constructor.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class RoleLikeResult(
    // 当前点赞总数
    @SerializedName("LikeCount")
    var likeCount:Long
)
