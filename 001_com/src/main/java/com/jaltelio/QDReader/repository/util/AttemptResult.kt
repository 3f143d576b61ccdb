package com.jaltelio.QDReader.repository.util

/**
 * The outcome of a parse that may fail: [value] is the parsed result, or null when [error] is set.
 */
class AttemptResult<out T>(value: T?, val error: Throwable?) {

    val value: T? = if (error == null) value else null
}
