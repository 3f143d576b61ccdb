/*
 * Carries a book ID and content path, read from JSON keys "BookId" and "ContentPath", plus the
 * fields inherited from COSUploadConfig.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName
import com.jaltelio.QDReader.repository.entity.upload.COSUploadConfig

/**
 * contentPath defaults to an empty string but is typed nullable, so it can still hold null.
 */
data class LocalBookUrlInfo(
        @SerializedName("BookId") val qdBookId: Long = 0,
        @SerializedName("ContentPath") val contentPath: String? = ""
) : COSUploadConfig()
