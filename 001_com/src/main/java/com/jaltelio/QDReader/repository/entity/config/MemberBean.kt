package com.jaltelio.QDReader.repository.entity.config

import com.google.gson.annotations.SerializedName

/**
 *
 * @description 是否是会员的实体类
 */
data class MemberBean(
    @SerializedName("IsMember")
    val isMember: Int,
    @SerializedName("ExpireTime")
    val expireTime: Long,
    @SerializedName("NextFeeTime")
    val nextFeeTime: Long,
    //是否会员自动续费
    @SerializedName("IsAuto")
    val isAuto: Int,
    @SerializedName("ExpireTimeMonth")
    val expireTimeMonth: Long,
    @SerializedName("ExpireTimeYear")
    val expireTimeYear: Long,
    //会员类型
    @SerializedName("MemberType")
    val memberType: Int
)
