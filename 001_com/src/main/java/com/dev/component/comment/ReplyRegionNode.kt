/*
 * Creates the LinearLayout that holds reply rows. It inflates item_comment_reply and adds a
 * DividerDrawable 12dp high, shown only between children, to space the rows apart.
 */
package com.dev.component.comment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.ui.res.LayoutIds
import com.qd.ui.component.advance.experiment.AndroidViewRenderNode
import com.qd.ui.component.advance.experiment.dp
import com.qd.ui.component.advance.experiment.unpackDimension
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * Only onCreateView is overridden, so updates use the base node's behaviour.
 */
class ReplyRegionNode(widget: SpacerComponent) : AndroidViewRenderNode<LinearLayout>(widget) {
    init {
        AppMethodBeat.i(130917)
        AppMethodBeat.o(130917)
    }

    /**
     * The inflated layout's root must be a LinearLayout, and the parent must be a ViewGroup;
     * otherwise a cast throws.
     */
    override fun onCreateView(parent: View): LinearLayout {
        AppMethodBeat.i(130908)
        val layout = LayoutInflater.from(parent.context)
            .inflate(LayoutIds.item_comment_reply, parent as ViewGroup, false) as LinearLayout

        // 12dp is converted to pixels using the layout's context before it reaches the drawable.
        val decorationHeight = 12.dp.unpackDimension(layout.context)
        // SHOW_DIVIDER_MIDDLE places gaps only between children, so three replies get two gaps and
        // none at the edges.
        layout.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        layout.dividerDrawable = DividerDrawable(decorationHeight)

        AppMethodBeat.o(130908)
        return layout
    }
}
