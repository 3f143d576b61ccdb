package com.jaltelio.QDReader.component.monitor

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * 页面类型
 */
@Retention(AnnotationRetention.SOURCE)
annotation class PageType
