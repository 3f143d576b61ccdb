/*
 * Holds one category and its subcategories, read by Gson from the JSON keys named in
 * SerializedName.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * Without a SubCategories key, subCategories stays an empty mutable list.
 */
data class CategoryData(
        @SerializedName("CategoryId")
        val categoryId: Long = 0,
        @SerializedName("CategoryType")
        var categoryType: Int = 0,
        @SerializedName("Name")
        var name: String? = null,
        @SerializedName("SubCategories")
        var subCategories: MutableList<SubCategoryData> = mutableListOf())
