/*
 * Gson fills a ticket video's URL, cover, icon and text, each defaulting to an empty string.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

class TicketVideoBean {
    @SerializedName("VideoUrl")
    var videoUrl = ""
    /**
     * The JSON key VideoImageUrl fills videoCoverUrl, and VideoText fills videoDesc.
     */
    @SerializedName("VideoImageUrl")
    var videoCoverUrl = ""

    @SerializedName("VideoIcon")
    var videoIconUrl = ""
    @SerializedName("VideoText")
    var videoDesc = ""
}
