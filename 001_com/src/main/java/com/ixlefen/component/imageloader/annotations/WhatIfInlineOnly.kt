/*
 * Declares a DSL marker annotation for functions, properties and their accessors, kept in compiled
 * binaries but not visible through reflection.
 */
package com.ixlefen.component.imageloader.annotations

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Target(
    AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY,
    AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER
)
@Retention(AnnotationRetention.BINARY)
@DslMarker
public annotation class WhatIfInlineOnly()
