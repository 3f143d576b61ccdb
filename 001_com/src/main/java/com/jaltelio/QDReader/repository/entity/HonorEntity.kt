package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * Gson bypasses the constructor, so absent keys leave these properties null.
 */
data class HonorEntity(
    @SerializedName("BadgeList")
    val badgeList: List<Badge>,
    @SerializedName("LevelInfo")
    val levelInfo: LevelInfo,
    @SerializedName("YearOfHonorList")
    val yearOfHonorList: List<YearOfHonor>
) {
    init {
        AppMethodBeat.i(142203)
        AppMethodBeat.o(142203)
    }
}
