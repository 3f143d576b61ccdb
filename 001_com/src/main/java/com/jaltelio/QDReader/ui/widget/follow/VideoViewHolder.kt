/*
 * Wraps a video item view in a SimpleViewHolder and exposes it as LayoutContainer's containerView,
 * so synthetic view lookups run on that view.
 */
package com.jaltelio.QDReader.ui.widget.follow

import android.view.View
import com.jaltelio.QDReader.framework.widget.recyclerview.SimpleViewHolder
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlinx.android.extensions.LayoutContainer

class VideoViewHolder(containerView: View) :
  SimpleViewHolder(containerView), LayoutContainer {
  override val containerView: View

  init {
    AppMethodBeat.i(29902)
    this.containerView = containerView
    AppMethodBeat.o(29902)
  }
}
