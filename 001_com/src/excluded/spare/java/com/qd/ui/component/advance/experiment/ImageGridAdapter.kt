/*
 * Adapts a list of image URLs to grid cells: each cell inflates one layout, loads its URL with
 * placeholder and error drawables, and reports clicks with the tapped view and its URL.
 */
package com.qd.ui.component.advance.experiment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.qd.ui.component.R
import com.ixlefen.component.imageloader.YWImageLoader

import kotlinx.android.synthetic.main.item_comment_image_grid.*

class ImageGridAdapter(
        var urls: List<String>,
        var defaultDrawable: Int,
        var errorDrawable: Int,
        var itemClickListener: ((View, String) -> Unit)? = null,
) : com.qd.ui.component.widget.Adapter<ImageViewHolder>() {

    override fun getItemCount(): Int {
        return urls.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): ImageViewHolder {
        return ImageViewHolder(
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_comment_image_grid, parent, false)
        )
    }

    // The listener is set or cleared on each bind so a reused holder drops an old handler. The URL
    // is read from urls when the click happens, at the bound index.
    override fun onBindViewHolder(viewHolder: ImageViewHolder, position: Int) {
        YWImageLoader.loadImage(viewHolder.ivImage, urls[position], defaultDrawable, errorDrawable)
        if (itemClickListener != null) {
            viewHolder.itemView.setOnClickListener {
                itemClickListener?.invoke(it, urls[position])
            }
        } else {
            viewHolder.itemView.setOnClickListener(null)
        }
    }
}
