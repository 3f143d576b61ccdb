/*
 * Binds a list of image URLs to grid cells: one inflated cell per URL, each loaded through
 * YWImageLoader with a placeholder and an error drawable, plus an optional callback that receives
 * the tapped view and its URL. All four properties are mutable and are read only when a cell binds
 * or is clicked. A caller that changes them must notify the adapter afterwards, as
 * ImageGridRenderNode does, before cells show the new values.
 */
package com.dev.component.comment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.comment.res.LayoutIds
import app.color.ViewIds
import com.qd.ui.component.widget.Adapter
import com.qd.ui.component.widget.ItemViewHolder
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader

class ImageGridAdapter(
    urls: List<String>,
    defaultDrawable: Int,
    errorDrawable: Int,
    itemClickListener: ((View, String) -> Unit)? = null
) : Adapter<ComponentViewHolder>() {

    /**
     * Assigning a list only replaces the field; it does not notify, so cells already bound keep
     * showing the old images.
     */
    var urls: List<String> = urls
        set(value) {
            AppMethodBeat.i(129170)
            field = value
            AppMethodBeat.o(129170)
        }

    var defaultDrawable: Int

    var errorDrawable: Int

    var itemClickListener: ((View, String) -> Unit)? = null

    init {
        AppMethodBeat.i(129177)
        this.defaultDrawable = defaultDrawable
        this.errorDrawable = errorDrawable
        this.itemClickListener = itemClickListener
        AppMethodBeat.o(129177)
    }

    /**
     * One cell per URL; an empty list yields an empty grid.
     */
    override fun getItemCount(): Int {
        AppMethodBeat.i(129158)
        val size = urls.size
        AppMethodBeat.o(129158)
        return size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        AppMethodBeat.i(129162)
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutIds.item_comment_image_grid, parent, false)

        val holder = ComponentViewHolder(view)
        AppMethodBeat.o(129162)
        return holder
    }

    override fun onBindViewHolder(viewHolder: ComponentViewHolder, position: Int) {
        AppMethodBeat.i(129165)
        YWImageLoader.loadImage(
            viewHolder.findCachedView(ViewIds.ivImage),
            urls[position],
            defaultDrawable,
            errorDrawable
        )

        // The listener is set or cleared on every bind, so a cell never keeps a listener from an
        // earlier bind once itemClickListener becomes null.
        itemClickListener?.let {
            viewHolder.itemView.setOnClickListener { view ->
                AppMethodBeat.i(129492)
                // Both the callback and urls[position] are read at click time, so the URL reported
                // comes from whichever list is current when the cell is tapped.
                itemClickListener?.invoke(view, urls[position])
                AppClickTracker.trackView(view)
                AppMethodBeat.o(129492)
            }
        } ?: viewHolder.itemView.setOnClickListener(null)
        AppMethodBeat.o(129165)
    }
}
