package com.jaltelio.QDReader.repository.entity.chaptercomment

import com.google.gson.annotations.SerializedName

/**
 * A dubbing uploaded for a paragraph: the id the server gave it.
 */
data class DubbingUploadResultBean(
    @SerializedName("Id") val id: Long = 0
)
