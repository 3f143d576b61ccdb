/*
 * Renders a quoted title and body inside a comment. update hides the title, the content and the
 * divider between them according to which strings are blank. It then picks between plain
 * end-ellipsis truncation and tvContent's collapse/expand mode, depending on whether collapsedText
 * is set.
 */
package com.dev.component.comment

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.res.LayoutIds
import com.qd.ui.component.advance.experiment.AndroidViewRenderNode
import com.qd.ui.component.advance.experiment.Widget
import com.qd.ui.component.advance.experiment.unpackColor
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_comment_quote.*

class QuoteNode(widget: QuoteComponent) : AndroidViewRenderNode<View>(widget),
    LayoutContainer {

    init {
        AppMethodBeat.i(128786)
        AppMethodBeat.o(128786)
    }

    override val containerView: View?
        get() {
            AppMethodBeat.i(128780)
            val currentView = view
            AppMethodBeat.o(128780)
            return currentView
        }

    override fun onCreateView(parent: View): View {
        AppMethodBeat.i(128781)
        val inflate = LayoutInflater.from(parent.context)
            .inflate(LayoutIds.item_comment_quote, parent as ViewGroup, false)
        AppMethodBeat.o(128781)
        return inflate
    }

    override fun update(widget: Widget) {
        AppMethodBeat.i(128784)
        super.update(widget)
        // The widget must be a QuoteComponent or this cast throws.
        val quoteComponent = widget as QuoteComponent
        // The divider shows only when neither string is blank. For example, title "A" with content
        // " " gives GONE.
        viewDivider.visibility =
            if (quoteComponent.content.isBlank().or(quoteComponent.title.isBlank()))
                View.GONE
            else
                View.VISIBLE

        with(tvContent) {
            visibility = if (quoteComponent.content.isBlank())
                View.GONE
            else
                View.VISIBLE

            // With a blank collapsedText, the body is simply cut at contentMaxLines and ends with
            // an ellipsis. Otherwise contentMaxLines becomes the collapsed line count, and
            // collapsedText is passed to setExpandedText.
            if (quoteComponent.collapsedText.isBlank()) {
                maxLines = quoteComponent.contentMaxLines
                ellipsize = TextUtils.TruncateAt.END
            } else {
                setCollapsedLines(quoteComponent.contentMaxLines)
                setExpandedText(quoteComponent.collapsedText)
            }

            // The tips colour is applied in both modes, unpacked from collapsedTextColor against
            // the view's context.
            setTipsColor(unpackColor(quoteComponent.collapsedTextColor, context))

            // The text is assigned only after the line limits and the collapse settings.
            text = quoteComponent.content
        }


        // Blank titles are hidden, but their text is still assigned.
        tvTitle.apply {
            visibility = if (quoteComponent.title.isBlank())
                View.GONE
            else
                View.VISIBLE

            text = quoteComponent.title
        }

        AppMethodBeat.o(128784)
    }
}
