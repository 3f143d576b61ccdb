/*
 * Lists FollowTypeBook items as book cards. The caller fills circleItems and may set
 * closeCallback, and the item count and item lookup read circleItems directly. Each bound item is
 * wrapped as a FollowContentModule of type 3 and shown by a FollowBookViewHolder. A tap on a
 * card's close icon is passed to closeCallback along with the position the row was bound at.
 */
package com.jaltelio.QDReader.ui.viewholder.follow

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.repository.entity.FollowContentModule
import com.jaltelio.QDReader.repository.entity.FollowTypeBook
import com.tencent.matrix.trace.core.AppMethodBeat

class FollowCreateAdapter(context: Context) : QDRecyclerViewAdapter<FollowTypeBook>(context) {

    val context : Context
    /**
     * Optional; while it is null, close taps are only tracked.
     */
    var closeCallback: CloseCallback? = null
    /**
     * This backing list is read on every count and item lookup. The adapter does not refresh
     * itself when callers change it.
     */
    var circleItems = mutableListOf<FollowTypeBook>()

    init {
        AppMethodBeat.i(31280)
        this.context = context
        AppMethodBeat.o(31280)

    }

    /**
     * getOrNull returns null for an out-of-range position instead of throwing, e.g. position 3
     * with three items.
     */
    override fun getItem(position: Int): FollowTypeBook? {
        AppMethodBeat.i(31244)
        val followTypeBook = circleItems.getOrNull(position)
        AppMethodBeat.o(31244)
        return followTypeBook
    }

    override fun getContentItemCount(): Int {
        AppMethodBeat.i(31249)
        val size = circleItems.size
        AppMethodBeat.o(31249)
        return size
    }

    override fun onCreateContentItemViewHolder(parent: ViewGroup?, contentViewType: Int): RecyclerView.ViewHolder {
        AppMethodBeat.i(31255)
        // The view uses the parent for its layout params but is not attached, because the recycler
        // view attaches holders itself.
        val inflate = LayoutInflater.from(context).inflate(R.layout.follow_create_book_item, parent, false)
        val holder = FollowBookViewHolder(inflate)
        AppMethodBeat.o(31255)
        return holder
    }

    override fun onBindContentItemViewHolder(contentViewHolder: RecyclerView.ViewHolder?, position: Int) {
        AppMethodBeat.i(31272)
    // A row is left unbound when the holder is not a FollowBookViewHolder or getItem returns null.
    val item = getItem(position)
        if (contentViewHolder is FollowBookViewHolder && item != null) {
            // 装载收藏数据
            val contentModule = FollowContentModule(book = item, type = 3)
            contentViewHolder.bindModule(contentModule, View.OnClickListener {
                AppMethodBeat.i(31221)
                // position is captured when the row is bound, so the callback receives the index
                // from that bind.
                closeCallback?.onClose(position)
                AppClickTracker.trackView(it)
                AppMethodBeat.o(31221)
            })
        }

        AppMethodBeat.o(31272)
    }

}
