package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * The TTS voices that a book can be read aloud with (AudioTtsApi.getTtsList).
 */
data class AudioTTSType(
    @SerializedName("TtsList") val ttsList: List<AudioTypeItem>? = null
)
