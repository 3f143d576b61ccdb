/*
 * Wraps tag items Gson reads from the JSON key List; an absent key leaves the list empty.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * 热门标签tag
 */
data class HotTag(
        @SerializedName("List")
        var list: MutableList<TagListItem> = mutableListOf()
){
        /**
         * Only traces entry and exit.
         */
        init {
                AppMethodBeat.i(143714)
                AppMethodBeat.o(143714)

        }
}
