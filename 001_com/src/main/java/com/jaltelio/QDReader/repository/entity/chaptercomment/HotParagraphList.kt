/*
 * Gson wrapper for the List key: one HotSegmentList per chapter, kept in JSON array order.
 */
package com.jaltelio.QDReader.repository.entity.chaptercomment

import com.google.gson.annotations.SerializedName
import com.tencent.matrix.trace.core.AppMethodBeat

// 热门段评里面的段选
data class HotParagraphList(
    @SerializedName("List") val list: List<HotSegmentList>
) {
    init {
        AppMethodBeat.i(142972)
        AppMethodBeat.o(142972)
    }
}
