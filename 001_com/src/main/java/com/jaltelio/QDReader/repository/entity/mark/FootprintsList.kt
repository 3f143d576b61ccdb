package com.jaltelio.QDReader.repository.entity.mark

/**
 * 足迹
 */
data class FootprintsList(
        val List: List<Footprints> = ArrayList(),
        val Memory: FootprintsMemory
)
