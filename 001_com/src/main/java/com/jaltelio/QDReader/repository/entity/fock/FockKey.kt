/*
 * Gson-mapped pair of nullable Key and Version strings, both defaulting to null.
 */
package com.jaltelio.QDReader.repository.entity.fock

import com.google.gson.annotations.SerializedName

data class FockKey(
    @SerializedName("Key")
    val key: String? = null,
    @SerializedName("Version")
    val version: String? = null
)
