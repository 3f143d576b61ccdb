package com.jaltelio.QDReader.bll.manager

import kotlin.annotation.AnnotationRetention

/**
 * 页面类型
 */
@Retention(AnnotationRetention.SOURCE)
annotation class PageType
