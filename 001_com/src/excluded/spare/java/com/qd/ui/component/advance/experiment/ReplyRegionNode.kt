/*
 * Inflates the comment reply layout as a LinearLayout and shows a divider between its children.
 * The divider's intrinsic height is 12dp converted to pixels, so replies are spaced by that gap.
 */
package com.qd.ui.component.advance.experiment

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import generated.ui.component.res.LayoutResources

class ReplyRegionNode(widget: ReplyRegionWidget) : AndroidViewRenderNode<LinearLayout>(widget) {
    override fun onCreateView(parent: View): LinearLayout {
        return (LayoutInflater.from(parent.context)
            .inflate(LayoutResources.item_comment_reply, parent as ViewGroup, false) as
                LinearLayout).also {
                // The height is converted once, with the view's context, when the view is created,
                // and is not recalculated on update.
                val maxDrawableHeight = it.context.run {
                    12.dp.toPx(this)
                }
            it.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            it.dividerDrawable = ReplyDividerDrawable(maxDrawableHeight)
        }
    }

    // Divider whose intrinsic height sets the spacing between replies.
    class ReplyDividerDrawable(private val height: Int) : ColorDrawable() {
        /**
         * A ColorDrawable built with no color is transparent, so this divider only adds space.
         */
        override fun getIntrinsicHeight(): Int {
            return height
        }
    }
}
