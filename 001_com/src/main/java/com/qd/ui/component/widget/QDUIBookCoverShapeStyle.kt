package com.qd.ui.component.widget

/**
 * The shape of a book cover in QDUIBookCoverView: 1 is the portrait book shape (3:4), any other
 * value a square cover.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.PROPERTY, AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION)
annotation class QDUIBookCoverShapeStyle
