package com.jaltelio.QDReader.component.monitor

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * 翻页类型
 */
@Retention(AnnotationRetention.SOURCE)
annotation class FilpType
