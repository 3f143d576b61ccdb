/*
 * Inflates the comment quote layout and, on each update, fills its title and collapsible content
 * from a QuoteWidget. Visibility follows blankness. The title and the content each hide when
 * blank. The divider shows only when both are present.
 */
package com.qd.ui.component.advance.experiment

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.qd.ui.component.widget.textview.QDUICollapsedTextView
import generated.ui.component.res.IdResources
import generated.ui.component.res.LayoutResources
import kotlinx.android.extensions.LayoutContainer

class QuoteNode(widget: QuoteWidget) : AndroidViewRenderNode<View>(widget), LayoutContainer {
    override val containerView: View?
        get() = view

    override fun onCreateView(parent: View): View {
        return LayoutInflater.from(parent.context).inflate(
            LayoutResources.item_comment_quote,
            parent as ViewGroup,
            false
        )
    }

    override fun update(widget: Widget) {
        super.update(widget)
        widget as QuoteWidget
        val view = containerView!!
        // The divider is hidden if either text is blank. For example, title "A" with empty content
        // gives GONE. `or` evaluates both sides, but the result matches ||.
        view.findViewById<View>(IdResources.viewDivider).visibility =
            if (widget.content.isBlank() or widget.title.isBlank()
            ) View.GONE else View.VISIBLE

        val collapsedTextView = view.findViewById<QDUICollapsedTextView>(IdResources.tvContent)
        collapsedTextView.visibility =
            if (widget.content.isBlank()) View.GONE else View.VISIBLE
        // A non-blank expandedText switches on the view's own collapsing, limited to
        // collapsedLines, with that text as the expand label. Otherwise the content is capped at
        // collapsedLines with a trailing ellipsis.
        if (!widget.expandedText.isBlank()) {
            collapsedTextView.collapsedLines = widget.collapsedLines
            collapsedTextView.expandedText = widget.expandedText
        } else {
            collapsedTextView.maxLines = widget.collapsedLines
            collapsedTextView.ellipsize = TextUtils.TruncateAt.END
        }
        // The tips color is resolved against the view's context on every update.
        collapsedTextView.tipsColor = widget.tipsColor.toColor(collapsedTextView.context)
        collapsedTextView.text = widget.content

        val tvTitle = view.findViewById<TextView>(IdResources.tvTitle)
        tvTitle.visibility = if (widget.title.isBlank()) View.GONE else View.VISIBLE
        tvTitle.text = widget.title
    }
}
