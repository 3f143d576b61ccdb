/*
 * Wraps an already inflated item view as a plain view holder and exposes it as containerView for
 * layout-container lookups; it binds no data of its own.
 */
package com.jaltelio.QDReader.ui.viewholder.follow

import android.view.View

import com.jaltelio.QDReader.framework.widget.recyclerview.SimpleViewHolder
import com.tencent.matrix.trace.core.AppMethodBeat

import kotlinx.android.extensions.LayoutContainer

class ContainerViewHolder(override val containerView: View) : SimpleViewHolder(containerView), LayoutContainer {
    init {
        AppMethodBeat.i(31260)
        AppMethodBeat.o(31260)
    }
}
