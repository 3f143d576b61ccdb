package com.jaltelio.QDReader.repository.entity

/**
 * The TTS voices that a book can be read aloud with (AudioTtsApi.getTtsList): the book's own
 * voices, and whether the online AI voices and the built-in Baidu voices are offered too (1 = on).
 * The names are the JSON keys.
 */
data class AudioTTSType(
    val Items: List<AudioTypeItem>? = null,
    val AISwitch: Int = 0,
    val BaiduSwitch: Int = 0
)
