/*
 * Wraps a list of Mark, starting empty; Gson maps it under the key List.
 */
package com.jaltelio.QDReader.repository.entity.mark

data class MarkList (
        val List: MutableList<Mark> = mutableListOf<Mark>()
)
