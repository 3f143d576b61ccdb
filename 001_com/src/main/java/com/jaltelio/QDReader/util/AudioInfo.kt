/*
 * Immutable pair of an audio's url and local url, both defaulting to empty.
 */
package com.jaltelio.QDReader.util

data class AudioInfo(
    val url: String = "",
    val localUrl: String = ""
)
