/*
 * Marker annotation with source retention, so it is discarded at compile time.
 */
package com.jaltelio.QDReader.component.api

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class ImageType
