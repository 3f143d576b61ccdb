/*
 * Shows a grid of book cells from a list handed in through setData, each cell holding a cover and
 * a name. Every created holder gets a fixed cell width computed from the screen width. Binding
 * fills the cell and installs a click handler. That handler opens book detail through the hosting
 * BaseActivity, then calls the optional GridEventListener and the click tracker.
 */
package com.jaltelio.QDReader.ui.adapter.newuser

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.widget.QDUIRoundImageView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.component.util.BookCoverUtil
import com.jaltelio.QDReader.core.util.ScreenUtil
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.repository.entity.QDBookType
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem
import com.jaltelio.QDReader.repository.entity.newuser.mustread.MustBookItem
import com.jaltelio.QDReader.ui.activity.BaseActivity

class NewUserCardGridAdapter(context: Context?) : QDRecyclerViewAdapter<MustBookItem>(context) {

    private var dataList: ArrayList<MustBookItem>? = null
    var eventListener: GridEventListener? = null

    override fun getContentItemCount(): Int = dataList?.size ?: 0

    override fun onCreateContentItemViewHolder(parent: ViewGroup, contentViewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(ctx).inflate(R.layout.newusermustread_book_item_gride, null)

        // four columns with 8dp gaps
        val itemWith = (ScreenUtil.getScreenWidth() - intToPixels(8) * 7) / 4

        // Example: a 1080px screen with intToPixels(8) at 24px gives (1080 - 168) / 4 = 228px per
        // cell. That width goes to the root layout params, when they exist, and to the cover.
        return GridViewHolder(view).apply {
            val lp = itemView?.layoutParams

            if (lp != null) {
                lp.width = itemWith;
            }

            cover.layoutParams.width = itemWith
            // Integer division runs before the multiply, so the 3:4 cover height rounds down to a
            // multiple of 4: 228 / 3 * 4 = 304, and 230 / 3 * 4 is also 304, not 306.
            cover.layoutParams.height = itemWith / 3 * 4
        }
    }

    override fun onBindContentItemViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is GridViewHolder) {
            val item: MustBookItem? = getItem(position)
            if (item != null) {
                viewHolder.tvBookName.text = item.bookName
                BookCoverUtil.loadCover(item.bookId, QDBookType.TEXT.value, viewHolder.cover)

                // The handler uses the position and item captured at this bind. Detail opens only
                // when ctx is a BaseActivity, while the listener and tracker run in either case.
                viewHolder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        if (ctx is BaseActivity) {
                            val bookItem = ShowBookDetailItem(item.bookId)
                            (ctx as BaseActivity).showBookDetail(bookItem)
                        }
                        eventListener?.onItemClick(position, item)
                        AppClickTracker.trackView(view)
                    }
                })
            }
        }
    }

    /**
     * Returns null for a negative index, for an index at or past the count, or when no list has
     * been set, since the count is then 0.
     */
    override fun getItem(position: Int): MustBookItem? = if (position >= 0 && contentItemCount > position) {
        dataList?.get(position)
    } else null

    /**
     * Keeps the given list reference; the count and getItem read it directly, with no copy.
     */
    fun setData(serverData: ArrayList<MustBookItem>?) {
        this.dataList = serverData
    }

    class GridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cover: QDUIRoundImageView
        val tvBookName: TextView

        init {
            cover = itemView.findViewById(R.id.ivCover)
            tvBookName = itemView.findViewById(R.id.tvBookName)
        }
    }

    interface GridEventListener {
        fun onItemClick(position: Int, item: MustBookItem)
    }
}
