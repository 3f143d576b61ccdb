package com.jaltelio.QDReader.repository.entity.midpage

import com.google.gson.annotations.SerializedName

/**
 * Midpage 的实体类，以书籍为单位
 */
data class BookMidPage(@SerializedName(value = "Chapters") val chapters:MutableList<ChapterMidPage> =ArrayList())
