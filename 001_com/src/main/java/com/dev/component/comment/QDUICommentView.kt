/*
 * Hosts the comment render tree inside a FrameLayout. A lazily built root node wraps this view,
 * and setWidget hands it a new ParentWidget that holds the given ColumnBuilder as its only child.
 */
package com.dev.component.comment

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.qd.ui.component.advance.experiment.AndroidRootViewRenderNode
import com.qd.ui.component.advance.experiment.ParentWidget
import com.qd.ui.component.advance.experiment.RenderElement
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlin.jvm.JvmOverloads

class QDUICommentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    
    /**
     * The root is built on first access with this view as host and no children.
     */
    val rootNode: RenderElement by lazy {
        AppMethodBeat.i(132266)
        val node = AndroidRootViewRenderNode(
            this, ParentWidget(
                emptyList()
            )
        )
        AppMethodBeat.o(132266)
        node
    }

    init {
        AppMethodBeat.i(127113)
        AppMethodBeat.o(127113)
    }

    /**
     * Each call builds a fresh ParentWidget with one child and calls update on the root with it.
     */
    fun setWidget(widget: ColumnBuilder) {
        AppMethodBeat.i(127107)
        rootNode.update(ParentWidget(listOf(widget)))
        AppMethodBeat.o(127107)
    }
}
