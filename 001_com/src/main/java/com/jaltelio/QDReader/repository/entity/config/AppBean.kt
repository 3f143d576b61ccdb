/*
 * Binds four PascalCase JSON keys to nullable strings.
 */
package com.jaltelio.QDReader.repository.entity.config

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so keys absent from the input stay null.
 */
data class AppBean(
    @SerializedName("AppId")
    val appId: String? = null,
    @SerializedName("Key")
    val key: String? = null,
    @SerializedName("AppSecret")
    val appSecret: String? = null,
    @SerializedName("AppKey")
    val appKey: String? = null
)
