/*
 * Holds one local notification entry read from JSON, with Gson mapping each PascalCase key named
 * in @SerializedName onto its camelCase property.
 */
package com.jaltelio.QDReader.repository.entity.config

import com.google.gson.annotations.SerializedName

/**
 * No property has a default or allows null, so each key is expected in the payload.
 */
data class ClientLocalNotify2Bean(

	@SerializedName("ActionUrl") val actionUrl: String,
	@SerializedName("Description") val description: String,
	@SerializedName("NotifyDate") val notifyDate: String,
	@SerializedName("NotifyDelay") val notifyDelay: Long,
	@SerializedName("NotifyId") val notifyId: String,
	@SerializedName("NotifyTime") val notifyTime: String,
	@SerializedName("NotifyType") val notifyType: Int,
	@SerializedName("Target") val target: String,
	@SerializedName("Title") val title: String
)
