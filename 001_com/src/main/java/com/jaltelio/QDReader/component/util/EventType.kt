/*
 * Marker annotation with no members, retained only in source.
 */
package com.jaltelio.QDReader.component.util

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(value = AnnotationRetention.SOURCE)
annotation class EventType
