/*
 * A source-only annotation marking layout orientation values.
 */
package com.qd.ui.component.util

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class Orientation {

}
