/*
 * Caches findViewById results per id in a map, so repeated lookups on this item view skip the
 * view-tree search.
 */
package com.jaltelio.QDReader.ui.viewholder.follow

import android.view.View

import com.qd.ui.component.widget.ItemViewHolder
import com.tencent.matrix.trace.core.AppMethodBeat

import kotlinx.android.extensions.LayoutContainer

class ViewCacheHolder(override val containerView: View) : ItemViewHolder(containerView), LayoutContainer {

    private val viewCache = hashMapOf<Int, View?>()

    init {
        AppMethodBeat.i(31208)
        AppMethodBeat.o(31208)
    }

    fun findCachedViewById(id: Int): View? {
        AppMethodBeat.i(31222)
        var v = viewCache.get(id)
        // A stored null counts as a miss, so an id not found in the view is searched again on each
        // call.
        if (v == null) {
            v = containerView.findViewById<View>(id)
            viewCache.put(id, v)
        }
        AppMethodBeat.o(31222)
        return v
    }
}
