/*
 * Holds a mutable list of ChapterBean entries, with no default value.
 */
package com.jaltelio.QDReader.repository.entity.midpage

data class ChaptersWhichHasMidPageBean(val Chapters:MutableList<ChapterBean>) {

}
