package com.jaltelio.QDReader.component.manager

/**
 * Source-only marker for Int trim-level parameters; nothing checks the values at run time.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class TrimLevel
