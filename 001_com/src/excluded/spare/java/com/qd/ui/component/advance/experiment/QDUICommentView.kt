/*
 * A FrameLayout that hosts a render tree whose root node is created lazily on first access.
 * setWidget wraps a single comment in a CommentWidgetList and updates the root with it.
 */
package com.qd.ui.component.advance.experiment

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class QDUICommentView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val rootNode: RenderElement by lazy {
        AndroidRootViewRenderNode(this, CommentWidgetList(listOf()))
    }

    fun setWidget(widget: CommentWidget) {
        // Each call passes a one-element list, holding only the given comment.
        rootNode.update(CommentWidgetList(listOf(widget)))
    }
}
