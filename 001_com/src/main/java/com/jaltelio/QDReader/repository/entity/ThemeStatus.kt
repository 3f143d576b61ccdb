/*
 * Gson fills an id and an integer status from the Id and Status keys.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class ThemeStatus(@SerializedName("Id")
                       val id: Long,
                       @SerializedName("Status")
                       val status: Int)
