/*
 * Shows a book card for a comment: onCreateView inflates the book-region layout, and update fills
 * its title, description, cover-type badge and cover image from a BookRegion. The card background
 * forwards clicks to the widget's onClick and reports them to AppClickTracker. Every lookup in
 * update goes through containerView, which is the view created by onCreateView, so update must run
 * only after that view exists.
 */
package com.dev.component.comment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.color.DrawableIds
import app.color.LayoutIds
import app.color.ViewIds
import com.qd.ui.component.advance.experiment.AndroidViewRenderNode
import com.qd.ui.component.advance.experiment.Widget
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader
import kotlinx.android.extensions.LayoutContainer

class BookRegionNode(widget: BookRegion) :
    AndroidViewRenderNode<View>(widget), LayoutContainer {
    /**
     * Exposes the node's view to LayoutContainer, so containerView is null until onCreateView has
     * run.
     */
    override val containerView: View?
        get() {
            AppMethodBeat.i(129525)
            val containerView = view
            AppMethodBeat.o(129525)
            return containerView
        }

    override fun onCreateView(parent: View): View {
        AppMethodBeat.i(129527)
        val inflate =
            LayoutInflater.from(parent.context)
                .inflate(LayoutIds.item_comment_book_region, parent as ViewGroup?, false)
        AppMethodBeat.o(129527)
        return inflate
    }

    override fun update(widget: Widget) {
        AppMethodBeat.i(129528)
        super.update(widget)
        widget as BookRegion
        containerView!!.findViewById<TextView>(ViewIds.tvTitle).text = widget.summary
        containerView!!.findViewById<TextView>(ViewIds.tvDesc).text = widget.description
        // count doubles as a drawable resource id for the badge: 0 hides it, and any other value
        // is shown as that image.
        if (widget.count == 0) {
            containerView!!.findViewById<ImageView>(ViewIds.imgBookCoverType).visibility = View.GONE
        } else {
            containerView!!.findViewById<ImageView>(ViewIds.imgBookCoverType).visibility = View.VISIBLE
            containerView!!.findViewById<ImageView>(ViewIds.imgBookCoverType)
                .setImageResource(widget.count)
        }
        // regionId is passed to the loader as the cover source, and defaultcover is shown both
        // while loading and on failure.
        YWImageLoader.loadImage(containerView!!.findViewById<ImageView>(ViewIds.imgBookCover), widget.regionId, DrawableIds.defaultcover, DrawableIds.defaultcover)
        // The listener is set or cleared on every update, so a view filled again for a widget
        // without onClick keeps no earlier handler.
        if (widget.onClick != null) {
            containerView!!.findViewById<QDUIRoundLinearLayout>(ViewIds.viewBookBackground)
                .setOnClickListener {
                    AppMethodBeat.i(129491)
                    widget.onClick?.invoke()
                    AppClickTracker.trackView(it)
                    AppMethodBeat.o(129491)
                }
        } else {
            containerView!!.findViewById<QDUIRoundLinearLayout>(ViewIds.viewBookBackground)
                .setOnClickListener(null)
        }
        AppMethodBeat.o(129528)
    }
}
