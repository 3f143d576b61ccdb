package com.jaltelio.QDReader.repository.entity.upload

/**
 * The files made from one picture for upload: the origin, large and small variants, or, when the
 * picture is sent as it is (a GIF, or one too small to scale), imagePath alone.
 */
class UploadImageSeries {
    var imagePath: String? = null
    var originImagePath: String? = null
    var largeImagePath: String? = null
    var smallImagePath: String? = null
}
