/*
 * Describes one category node that Gson parses from JSON; subCategories holds further
 * SubCategoryData nodes, so the tree can nest to any depth.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * content has no SerializedName, so Gson maps it under its own field name.
 */
data class SubCategoryData(
    @SerializedName("CategoryId")
    val categoryId: Long = 0,

    @SerializedName("CategoryType")
    val categoryType: Int = 0,

    @SerializedName("Name")
    val name: String? = null,

    @SerializedName("RoleId")
    val roleId: Long = 0,

    @SerializedName("RoleName")
    val roleName: String? = null,

    @SerializedName("SubCategories")
    var subCategories: MutableList<SubCategoryData> = arrayListOf(),

    @SerializedName("RoleHeadIcon")
    val roleHeadIcon: String? = null,

    var content: String? = null
)
