/*
 * Holds a single Title string as an immutable value compared by its content.
 */
package com.jaltelio.QDReader.repository.entity.common

data class CommentResult(val Title: String)
