/*
 * Gson model for audit fields, each nullable and defaulting to zero or an empty string.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class CapsuleAuditInfo(
    @SerializedName("AuditStatus")
    val auditStatus: Int? = 0,
    @SerializedName("AuditToast")
    val auditToast: String? = "",
    @SerializedName("ApprovalStatus")
    val approvalStatus: Int? = 0,
)
