/*
 * Maps gift image type codes: 1 is an image, 2 a book cover.
 */
package com.jaltelio.QDReader.component.entity

enum class UserGiftImageType(val value: Int) {
    IMAGE(1), BOOKCOVER(2)
}
