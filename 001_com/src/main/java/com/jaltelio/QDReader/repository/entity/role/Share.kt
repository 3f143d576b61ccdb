/*
 * Maps the JSON keys Name and Type to a share's name and integer type.
 */
package com.jaltelio.QDReader.repository.entity.role

import com.google.gson.annotations.SerializedName

data class Share(@SerializedName("Name") val shareName: String,
                 @SerializedName("Type") val shareType: Int)
