/*
 * Holds one gift's name, icon, image type code and book ids.
 */
package com.jaltelio.QDReader.component.entity

data class UserGift(
    val Name: String? = "",
    val Icon: String? = "",
    val ImageType: Int? = 0,
    val BookIds: ArrayList<Long>?
)
