/*
 * Holds one book card row. bindModule fills the card from a FollowContentModule, shows its close
 * icon and hands close clicks to the caller's listener, so the owning adapter decides what closing
 * does.
 */
package com.jaltelio.QDReader.ui.viewholder.follow

import android.view.View

import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.framework.widget.recyclerview.SimpleViewHolder
import com.jaltelio.QDReader.repository.entity.FollowContentModule
import com.jaltelio.QDReader.ui.widget.follow.BookCardView
import com.tencent.matrix.trace.core.AppMethodBeat

import kotlinx.android.extensions.LayoutContainer

class FollowBookViewHolder(override val containerView: View) : SimpleViewHolder(containerView), LayoutContainer {

    init {
        AppMethodBeat.i(31262)
        AppMethodBeat.o(31262)
    }

    fun bindModule(followContentModule: FollowContentModule, listener: View.OnClickListener) {
        AppMethodBeat.i(31256)
        containerView.findViewById<BookCardView>(ViewIds.bookCard).bindData(followContentModule)
        // The card is looked up by id for each of these calls rather than stored. Passing false to
        // setHideCloseIv keeps the close icon showing for every bound module.
        view.findViewById<BookCardView>(ViewIds.bookCard).setHideCloseIv(false)
        view.findViewById<BookCardView>(ViewIds.bookCard).setCloseListener(listener)
        AppMethodBeat.o(31256)
    }
}
