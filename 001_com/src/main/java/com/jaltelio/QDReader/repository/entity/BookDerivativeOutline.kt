package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * The categories that a derivative content of one album can be written under (argus
 * getDerivativeOutline); the publish page builds one fragment per category.
 */
data class BookDerivativeOutline(
        @SerializedName("Categories")
        val categories: MutableList<CategoryData> = ArrayList()
)
