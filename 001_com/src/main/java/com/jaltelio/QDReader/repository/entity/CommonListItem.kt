/*
 * Plain title and description pair, with property names capitalised as written.
 */
package com.jaltelio.QDReader.repository.entity

data class CommonListItem(
        val Title: String,
        val Desc: String
)
