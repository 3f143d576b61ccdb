package com.jaltelio.QDReader.repository.entity

import com.jaltelio.download.lib.entity.DownloadInfo

/**
 * 本地书籍下载进度
 */
data class LocalBookDownloadSchedule(var percent: Float = 0f) : DownloadInfo()
