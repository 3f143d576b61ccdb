/*
 * Holds colour and image strings read from JSON, with Gson mapping each @SerializedName key onto
 * its property.
 */
package com.jaltelio.QDReader.repository.entity.config

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so any key may be absent; headImage reads the
 * key HeadImageNew.
 */
data class ConfigColors(
	@SerializedName("HeadImageNew")
	val headImage: String? = null,
	@SerializedName("Font")
	val font: String? = null,
	@SerializedName("FontLight")
	val fontLight: String? = null,
	@SerializedName("FontHLight")
	val fontHLight: String? = null,
	@SerializedName("SurfaceIcon")
	val surfaceIcon: String? = null,
	@SerializedName("FontOnSurface")
	val fontOnSurface: String? = null,
	@SerializedName("BrowsingHistoryPag")
	val browsingHistoryPag: String? = null
)
