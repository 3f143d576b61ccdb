/*
 * A search entry read through Gson whose typeList of included type IDs is nullable, so callers
 * must handle null.
 */
package com.jaltelio.QDReader.component.entity.msg

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class SearchConfig(
        @SerializedName("Type")
        val type: Int,
        //名字
        @SerializedName("Name")
        val name: String,
        //包含的类型ID
        @SerializedName("TypeList")
        val typeList: ArrayList<Int>?

)
