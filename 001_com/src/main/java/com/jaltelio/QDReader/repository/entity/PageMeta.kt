/*
 * Holds two Gson-mapped lists of TypeItem, sort types and categories, which are mutable and start
 * empty.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class PageMeta(
        @SerializedName("SortTypes")
        var sortTypes: MutableList<TypeItem> = mutableListOf(),
        @SerializedName("Categories")
        var categories: MutableList<TypeItem> = mutableListOf())
