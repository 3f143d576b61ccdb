/*
 * Builds the render node for a comment author's profile area. onCreateView inflates
 * item_comment_profile. update pushes the nickname, userId and avatarUrl into the synthetic
 * profileView. containerView exposes the node's view so that lookup works.
 */
package com.dev.component.comment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.res.LayoutIds
import com.qd.ui.component.advance.experiment.AndroidViewRenderNode
import com.qd.ui.component.advance.experiment.Widget
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_comment_profile.*

class ProfileRenderNode(widget: Widget) : AndroidViewRenderNode<View>(widget), LayoutContainer {

    init {
        AppMethodBeat.i(128591)
        AppMethodBeat.o(128591)
    }

    // Exposes the node's view for the synthetic lookups; it is null before creation.
    override val containerView: View?
        get() {
            AppMethodBeat.i(128587)
            val currentView = view
            AppMethodBeat.o(128587)
            return currentView
        }

    // Throws if the parent is not a ViewGroup, and does not attach the inflated layout.
    override fun onCreateView(parent: View): View {
        AppMethodBeat.i(128588)
        val inflate = LayoutInflater.from(parent.context)
            .inflate(LayoutIds.item_comment_profile, parent as ViewGroup, false)
        AppMethodBeat.o(128588)
        return inflate
    }

    override fun update(widget: Widget) {
        AppMethodBeat.i(128589)
        super.update(widget)
        // A type check is used here rather than a cast, so any other widget type leaves
        // profileView untouched instead of throwing. The nickname is applied before loadPicture is
        // called with the id and avatar URL.
        if (widget is ProfileComponent) {
            profileView
                .setProfilePicture(widget.nickname)
            profileView
                .loadPicture(widget.userId, widget.avatarUrl)
        }
        AppMethodBeat.o(128589)
    }
}
