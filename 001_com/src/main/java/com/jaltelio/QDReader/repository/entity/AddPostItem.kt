/*
 * Gson reads the response's "Successful" flag into the mutable isSuccess property.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class AddPostItem(

    @SerializedName("Successful")
    var isSuccess: Boolean
)
