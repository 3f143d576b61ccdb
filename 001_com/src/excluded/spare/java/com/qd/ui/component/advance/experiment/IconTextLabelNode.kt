/*
 * Renders an IconTextLabel widget from an inflated layout, finding its synthetic views through the
 * view itself; update sets the title and shows an icon from either a resource or a URL.
 */
package com.qd.ui.component.advance.experiment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible

import com.qd.ui.component.R
import com.ixlefen.component.imageloader.YWImageLoader

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_comment_text_icon_label.*

class IconTextLabelNode(widget: IconTextLabel) : AndroidViewRenderNode<View>(widget),
        LayoutContainer {
    override val containerView: View?
        get() = view

    override fun onCreateView(parent: View): View {
        return LayoutInflater.from(parent.context)
                .inflate(R.layout.item_comment_text_icon_label, parent as ViewGroup, false)
    }

    override fun update(widget: Widget) {
        super.update(widget)
        widget as IconTextLabel
        tvTitle.text = widget.text
        imgIcon.run {
            // The icon is hidden only when neither source is set; a nonzero resource id wins over
            // the URL, so with both set the URL is ignored.
            isVisible = widget.iconRes != 0 || widget.iconUrl.isNotBlank()
            if(widget.iconRes != 0) {
               setImageResource(widget.iconRes)
            } else if(widget.iconUrl.isNotBlank()) {
                YWImageLoader.loadImage(this, widget.iconUrl)
            }
        }
    }
}
