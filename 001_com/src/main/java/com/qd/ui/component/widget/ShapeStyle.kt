/*
 * Marker annotation with source retention, dropped at compile time.
 */
package com.qd.ui.component.widget

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class ShapeStyle
