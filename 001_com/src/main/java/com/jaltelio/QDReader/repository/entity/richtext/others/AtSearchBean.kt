/*
 * Holds one row of mention search results. Every field has a default, so Kotlin also generates a
 * no-argument constructor, and copy can change single fields.
 */
package com.jaltelio.QDReader.repository.entity.richtext.others

import com.jaltelio.QDReader.repository.entity.UserTag

data class AtSearchBean(
    var groupID: Int = 0,
    var itemType: Int = 0,
    var iconUrl: String = "",
    var userID: Long = 0,
    var userName: String = "",
    var statId: String = "",
    var frameId: Long = 0,
    var frameUrl: String = "",
    var userTag: List<UserTag>? = null,
    var desc: String = "",
    var followCnt: Long = 0,
    var keyword: String = ""
)
