/*
 * Carries three integer switch flags that Gson reads from the keys AudioSwitch, ReviewSwitch and
 * DonateSwitch.
 */
package com.jaltelio.QDReader.repository.entity.chaptercomment

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a no-arg constructor exists and any missing key leaves 0;
 * ReviewSwitch lands in the property named switch.
 */
data class ChapterCommentSwitch(
    @SerializedName("AudioSwitch")
    var audioSwitch: Int = 0,
    @SerializedName("ReviewSwitch")
    var switch: Int = 0,
    @SerializedName("DonateSwitch")
    val donateSwitch: Int = 0
)
