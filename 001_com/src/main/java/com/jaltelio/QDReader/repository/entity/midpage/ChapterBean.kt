/*
 * Wraps a single chapter id.
 */
package com.jaltelio.QDReader.repository.entity.midpage

data class ChapterBean(val ChapterId:Long) {
    /**
     * Equal only to another ChapterBean that has the same ChapterId.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is ChapterBean){
            other.ChapterId==this.ChapterId
        }else{
            false
        }
    }
}
