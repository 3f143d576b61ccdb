/*
 * Memberless marker annotation for functions, retained at runtime so reflection can read it.
 */
package com.jaltelio.QDReader.autotracker.asm

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class AutoTrackViewOnClick
