/*
 * Pairs an optional special tag with a tag list and an integer type.
 */
package com.jaltelio.QDReader.repository.entity

data class TagListItemWrap(
        var special: TagListItem? = null,
        var items: List<TagListItem> = mutableListOf(),
        var type: Int = 0
)
