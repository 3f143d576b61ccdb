package com.jaltelio.QDReader.repository.entity

/**
 * 本地书籍上传进度
 */
data class LocalBookUploadSchedule(var qdBookId: Long = 0, var bookName: String? = "", var percent: Float = 0f, var code: Int = 0, val message: String? = "")
