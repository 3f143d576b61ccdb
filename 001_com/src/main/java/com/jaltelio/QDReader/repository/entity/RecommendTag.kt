/*
 * Gson reads the JSON List key into list, which starts as an empty mutable list.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName
import com.tencent.matrix.trace.core.AppMethodBeat

data class RecommendTag(
  @SerializedName("List")
  var list: MutableList<TagListItem> = mutableListOf()) {

  init {
    AppMethodBeat.i(120175)
    AppMethodBeat.o(120175)
  }
}
