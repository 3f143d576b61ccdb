/*
 * Wraps a value or a caught Throwable; then runs further steps only while no error is present.
 */
package com.jaltelio.QDReader.component.util

data class AttemptResult<T> @PublishedApi internal constructor(val value: T?, val error: Throwable?) {
    val hasValue: Boolean
        get() = error == null

    val isError: Boolean
        get() = error != null

    fun <R> then(f: (value: T?) -> R): AttemptResult<R> {
        @Suppress("UNCHECKED_CAST")
        return if (error != null)
            // The error result is passed on unchanged and f is not called.
            this as AttemptResult<R>
        else {
            try {
                AttemptResult(f(value), null)
            } catch (t: Throwable) {
                AttemptResult(null, t)
            }
        }
    }
}
