/*
 * Shows a vertical list of book rows from a list set by setData. Each row holds a cover, name,
 * author, word count, a category and status line, and a description. Two constructor flags change
 * every row: needNegative shows an icon whose click is only reported to the listener, and
 * needRankNum shows a rank slot. Each row has three click targets: the whole row opens book
 * detail, the read area opens reading with the book id in the intent, and the negative icon only
 * notifies the listener. Every handler also calls the click tracker.
 */
package com.jaltelio.QDReader.ui.adapter.newuser

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.widget.QDUIRoundImageView
import com.qd.ui.component.widget.QDUITagView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.component.util.BookCoverUtil
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.ScreenUtil
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.repository.entity.QDBookType
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem
import com.jaltelio.QDReader.repository.entity.newuser.mustread.MustBookItem
import com.jaltelio.QDReader.ui.activity.BaseActivity

/**
 * needNegative and needRankNum are private and nothing in this class reassigns them, so every row
 * bound by one adapter uses the same mode.
 */
class NewUserCardVerticalAdapter(context: Context?, private var needNegative: Boolean = false, private var needRankNum: Boolean = false) : QDRecyclerViewAdapter<MustBookItem>(context) {

    private var dataList: List<MustBookItem>? = null
    var eventListener: VerticalEventListener? = null

    override fun getContentItemCount(): Int = dataList?.size ?: 0

    override fun onCreateContentItemViewHolder(parent: ViewGroup, contentViewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(ctx).inflate(R.layout.newusermustread_book_item_list, null)

        return VerticalViewHolder(view).apply {
            // Description width is the screen width minus intToPixels(160); for example, a 1080px
            // screen with 160 mapped to 480px leaves 600px. It is set once per holder at creation,
            // not on bind.
            description.layoutParams.width = ScreenUtil.getScreenWidth() - intToPixels(160);
        }
    }

    override fun onBindContentItemViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is VerticalViewHolder) {
            val item = getItem(position)
            if (item != null) {
                BookCoverUtil.loadCover(item.bookId, QDBookType.TEXT.value, viewHolder.bookCover)

                viewHolder.ivNegative.visibility = if (needNegative) View.VISIBLE else View.GONE
                // The word count is the NumberFormatter.formatChinese result followed directly by
                // the dd2 string, with no space between.
                viewHolder.tvBookWords.text = "${NumberFormatter.formatChinese(item.wordsCount)}${getStringById(R.string.dd2)}"
                // With category A and status B, the line reads "· A · B ·".
                viewHolder.tvBookBase.text = "· ${item.categoryName} · ${item.bookStatus} ·"
                viewHolder.tvBookAuthor.text = item.authorName
                viewHolder.description.text = item.description

                // The listener hears the click before the reading activity opens. Reading starts
                // only when ctx is a BaseActivity, with the book id under the "QDBookId" extra.
                viewHolder.readRight.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        eventListener?.onOpenReadClick(position, item)
                        if (ctx is BaseActivity) {
                            val intent = Intent()
                            intent.putExtra("QDBookId", item.bookId)
                            (ctx as BaseActivity).openReadingActivity(intent)
                        }
                        AppClickTracker.trackView(view)
                    }
                })

                // A row click notifies the listener first, then shows book detail for item.bookId
                // when ctx is a BaseActivity.
                viewHolder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        eventListener?.onBookDetailClick(position, item)
                        if (ctx is BaseActivity) {
                            val bookItem = ShowBookDetailItem(item.bookId)
                            (ctx as BaseActivity).showBookDetail(bookItem)
                        }
                        AppClickTracker.trackView(view)
                    }
                })

                // The adapter itself takes no action on this click; it only passes the clicked
                // view, position and item to the listener and then to the tracker.
                viewHolder.ivNegative.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        eventListener?.onNegativeClick(view!!, position, item)
                        AppClickTracker.trackView(view)
                    }
                })

                val bookName = item.bookName
                // The rank comes straight from the adapter position. Positions 0, 1 and 2 show the
                // rank1, rank2 and rank3 drawables, and position 3 shows the text "4". Both
                // rankIcon and tvRank visibility are set in each ranked branch, because a recycled
                // holder may carry the other state.
                if (needRankNum) {
                    viewHolder.leftLayout.visibility = View.VISIBLE
                    // the top three ranks use icons, the rest a number
                    if (position < 3) {
                        viewHolder.rankIcon.visibility = View.VISIBLE
                        viewHolder.tvRank.visibility = View.GONE
                        if (position == 0) viewHolder.rankIcon.setImageResource(R.drawable.vector_new_user_rank1)
                        if (position == 1) viewHolder.rankIcon.setImageResource(R.drawable.vector_new_user_rank2)
                        if (position == 2) viewHolder.rankIcon.setImageResource(R.drawable.vector_new_user_rank3)
                    } else {
                        // The font is applied again on every bind of a numbered rank, not once per
                        // holder.
                        FontHelper.applyFont(viewHolder.tvRank.textView)
                        viewHolder.rankIcon.visibility = View.GONE
                        viewHolder.tvRank.visibility = View.VISIBLE
                        viewHolder.tvRank.textView.text = "${position + 1}"
                    }
                } else {
                    viewHolder.leftLayout.visibility = View.GONE
                    viewHolder.rankIcon.visibility = View.GONE
                }
                viewHolder.tvBookName.text = bookName
            }
        }
    }

    /**
     * Same bounds check as the grid adapter: it returns null outside 0 until the count, or when no
     * list is set.
     */
    override fun getItem(position: Int): MustBookItem? = if (position >= 0 && contentItemCount > position) {
        dataList?.get(position)
    } else null

    /**
     * Stores the list reference as given; later binds read from it directly.
     */
    fun setData(serverData: List<MustBookItem>?) {
        this.dataList = serverData
    }

    /**
     * Looks up every child view once, when the holder is created, so binding only sets values on
     * cached views.
     */
    class VerticalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val bookCover: QDUIRoundImageView
        val tvBookName: TextView
        val description: TextView
        val readRight: LinearLayout
        val ivNegative: ImageView
        val rankIcon: ImageView
        val tvBookWords: TextView
        val tvBookBase: TextView
        val tvBookAuthor: TextView
        val leftLayout: FrameLayout
        val tvRank: QDUITagView

        init {
            bookCover = itemView.findViewById(R.id.ivBookCover)
            tvBookName = itemView.findViewById(R.id.tvBookName)
            description = itemView.findViewById(R.id.tvBookInfo)
            readRight = itemView.findViewById(R.id.llReadRight)
            ivNegative = itemView.findViewById(R.id.ivNegative)
            rankIcon = itemView.findViewById(R.id.ivRank)
            tvBookWords = itemView.findViewById(R.id.tvBookWords)
            tvBookBase = itemView.findViewById(R.id.tvBookBase)
            tvBookAuthor = itemView.findViewById(R.id.tvBookAuthor)
            leftLayout = itemView.findViewById(R.id.flLef)
            tvRank = itemView.findViewById(R.id.tvRank)
        }
    }

    /**
     * Every callback receives the position captured when the row was last bound.
     */
    interface VerticalEventListener {
        fun onNegativeClick(view: View, position: Int, item: MustBookItem)
        fun onBookDetailClick(position: Int, item: MustBookItem)
        fun onOpenReadClick(position: Int, item: MustBookItem)
    }
}
