/*
 * Mutable holder of a level, its score and two finished counts, with no JSON key mapping.
 */
package com.jaltelio.QDReader.repository.entity.booklevel

data class BookLevelTabInfo(var level: Int = 0,
                            var levelScore: Long = 0,
                            var finished: Int = 0,
                            var nextFinished: Int = 0)
