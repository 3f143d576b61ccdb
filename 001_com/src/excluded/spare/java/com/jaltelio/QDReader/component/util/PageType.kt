/*
 * Declares a marker annotation that the compiler discards after compiling the source.
 */
package com.jaltelio.QDReader.component.util

@Retention(AnnotationRetention.SOURCE)
annotation class PageType
