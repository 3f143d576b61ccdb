package com.ixlefen.component.imageloader.annotations

/**
 * Marks an Int parameter, property or return value as a size in pixels.
 */
@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@Target(
    AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY, AnnotationTarget.FIELD,
    AnnotationTarget.FUNCTION, AnnotationTarget.LOCAL_VARIABLE
)
annotation class Px
