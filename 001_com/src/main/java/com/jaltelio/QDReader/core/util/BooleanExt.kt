/*
 * Declares an empty, covariant sealed base type with no members.
 */
package com.jaltelio.QDReader.core.util

sealed class BooleanExt<out T>
