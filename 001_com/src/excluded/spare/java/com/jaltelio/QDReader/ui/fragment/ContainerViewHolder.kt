/*
 * A RecyclerView view holder that exposes its item view as the LayoutContainer's containerView, so
 * Kotlin synthetic view lookups resolve within that item.
 */
package com.jaltelio.QDReader.ui.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlinx.android.extensions.LayoutContainer

class ContainerViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
    LayoutContainer {

    init {
        // The i and o calls with the same number are paired, with nothing between them.
        AppMethodBeat.i(37461)
        AppMethodBeat.o(37461)
    }

}
