/*
 * Holds one feed entry as parsed by Gson. It groups the content list, data, interaction, user and
 * audit sections under their JSON keys, and each section may be null.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class FollowFeedItem(
    @SerializedName("ContentModule")
    val contentModule: List<FollowContentModule>?,
    @SerializedName("Data")
    val followData: FollowData?,
    @SerializedName("InteractionModule")
    val interactionModule: FollowInteractionModule?,
    @SerializedName("UserModule")
    val userModule: FollowUserModule?,
    @SerializedName("AuditInfo")
    val auditInfo: AuditInfo?
)
