/*
 * Carries one book's ids, names, category, text status, word count and description as mutable
 * fields.
 */
package com.jaltelio.QDReader.repository.entity.newbook

/**
 * All nine parameters are required, and as a data class its equality and copy cover every field.
 */
data class NewBookBetDetailBookInfoData(var BookId: Long,
                                        var BookName: String,
                                        var AuthorId: Long,
                                        var AuthorName: String,
                                        var CategoryId: Int,
                                        var CategoryName: String,
                                        var BookStatus: String,
                                        var WordsCount: Long,
                                        var Description: String)
