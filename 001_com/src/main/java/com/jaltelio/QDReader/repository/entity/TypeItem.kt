/*
 * Gson-mapped type option; selected has no JSON key and holds local selection state.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class TypeItem(
    @SerializedName("Type")
    var type: String = "",
    @SerializedName("Name")
    var name: String = "",
    var selected: Boolean = false
)
