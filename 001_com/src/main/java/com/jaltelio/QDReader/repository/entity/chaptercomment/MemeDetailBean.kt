/*
 * Groups a meme's name and type with its package and creator details as immutable values.
 */
package com.jaltelio.QDReader.repository.entity.chaptercomment

/**
 * Every field is non-null with no default, so each must be supplied at construction.
 */
data class MemeDetailBean(
    val CreatorName: String,
    val CreatorUserId: Int,
    val MemeId: Int,
    val MemeName: String,
    val MemePackageId: Long,
    val MemePackageName: String,
    val MemePackageType: Int,
    val MemePackageUrl: String,
    val MemeType: Int,
    val Status: Int
)
