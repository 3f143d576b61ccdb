/*
 * Maps an audit status code and an optional toast text from the response.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class AuditInfo(
        @SerializedName("AuditStatus")
        val auditStatus: Int,
        @SerializedName("AuditToast")
        val auditToast: String?
)
