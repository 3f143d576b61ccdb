/*
 * Renders a BookRegion widget from an inflated layout, using the view itself as the
 * LayoutContainer so synthetic properties like tvTitle are found inside it. update fills the
 * title, description, an optional cover-type badge and the cover image, and sets or clears the
 * background click each time so a view updated again drops an earlier callback.
 */
package com.qd.ui.component.advance.experiment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible

import com.qd.ui.component.R
import com.ixlefen.component.imageloader.YWImageLoader

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_comment_book_region.*

class BookRegionNode(widget: BookRegion) : AndroidViewRenderNode<View>(widget),
        LayoutContainer {
    override val containerView: View?
        get() = view

    override fun onCreateView(parent: View): View {
        return LayoutInflater.from(parent.context)
                .inflate(R.layout.item_comment_book_region, parent as ViewGroup, false)
    }

    override fun update(widget: Widget) {
        super.update(widget)
        widget as BookRegion
        tvTitle.text = widget.title
        tvDesc.text = widget.description
        // coverType doubles as a drawable resource id, and 0 hides the badge.
        if (widget.coverType == 0) {
            imgBookCoverType.isVisible = false
        } else {
            imgBookCoverType.isVisible = true
            imgBookCoverType.setImageResource(widget.coverType)
        }
        // The default cover shows while loading and again if loading fails.
        YWImageLoader.loadImage(
                imgBookCover,
                widget.coverUrl,
                R.drawable.defaultcover,
                R.drawable.defaultcover
        )
        if(widget.onClick != null) {
            viewBookBackground.setOnClickListener {
                widget.onClick?.invoke()
            }
        } else {
            viewBookBackground.setOnClickListener(null)
        }
    }
}
