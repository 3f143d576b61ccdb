/*
 * Groups a title, a help URL and a list of CommonListItem entries.
 */
package com.jaltelio.QDReader.repository.entity

data class BookLevelAssistance(val Title: String, val HelpUrl: String, val ItemList: List<CommonListItem>)
