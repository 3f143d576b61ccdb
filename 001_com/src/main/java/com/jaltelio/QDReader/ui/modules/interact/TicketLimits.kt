/*
 * Exposes the fixed value 10000000 to callers through getLimit.
 */
package com.jaltelio.QDReader.ui.modules.interact

private const val LIMIT = 10000000

fun getLimit() = LIMIT
