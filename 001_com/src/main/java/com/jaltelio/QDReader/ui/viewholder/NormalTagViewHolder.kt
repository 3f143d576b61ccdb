/*
 * Shows a tag group as a plain grid: after storing the source for click and exposure tracking, it
 * fills the base holder's shared adapter on a four-column grid.
 */
package com.jaltelio.QDReader.ui.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.repository.entity.TagListItemWrap
import com.tencent.matrix.trace.core.AppMethodBeat

class NormalTagViewHolder(override val containerView: View) : TagBaseViewHolder(containerView) {

    init {
        AppMethodBeat.i(31189)
        AppMethodBeat.o(31189)
    }

    override fun bindData(wrap: TagListItemWrap?, source: String?) {
        AppMethodBeat.i(31183)
        tagSource = source
        // When wrap is null, the source is still recorded and the grid keeps its old items.
        if (wrap == null) {
            AppMethodBeat.o(31183)
            return
        }
        val rv = containerView.findViewById<RecyclerView>(R.id.normalItemRV)
        initRecyclerView(rv)
        mAdapter.values = wrap.items
        AppMethodBeat.o(31183)
    }

}
