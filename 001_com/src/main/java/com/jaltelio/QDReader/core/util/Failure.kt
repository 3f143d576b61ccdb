package com.jaltelio.QDReader.core.util

/**
 * The [BooleanExt] of a check that failed and carries no data, beside [TransferData].
 */
object Failure : BooleanExt<Nothing>()
