/*
 * Binds a "must read" card in a new-user list: a header, one featured book in a banner, and a
 * horizontal strip of the card's remaining books. bindView stores the card and the dislike flag,
 * then passes the first book of the first group to bindFirstBook and the whole list to
 * bindRecyclerView. The strip's adapter skips index 0, so no book appears twice. Clicks open the
 * reader or book details, dislike clicks go to the event listener, and clicks and exposures are
 * reported to AutoTracker.
 */
package com.jaltelio.QDReader.ui.viewholder.newuser.mustread

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.display.DensityUtils
import com.qd.ui.component.util.DrawableUtils
import com.qd.ui.component.util.ViewUtils
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.QDUITagView
import com.qd.ui.component.widget.recycler.DividerDecoration
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.qd.ui.component.widget.roundwidget.RoundDrawable
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.util.BookCoverUtil
import com.jaltelio.QDReader.core.util.ScreenUtil
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.repository.entity.QDBookType
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem
import com.jaltelio.QDReader.repository.entity.newuser.mustread.CardBean
import com.jaltelio.QDReader.repository.entity.newuser.mustread.MustBookItem
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.adapter.newuser.NewUserMustReadViewAdapter
import com.jaltelio.QDReader.util.NavigationHelper

/**
 * The base view holder supplies mView, context, tag, col and colPos, which the listeners and
 * tracking calls here read.
 */
class NewUserMustReadBookBannerViewHolder constructor(
    view: View,
    val eventListener: NewUserMustReadViewAdapter.EventCallback?,
    isFragment: Boolean,
    col: String
) : NewUserMustReadBaseViewHolder<CardBean>(view, isFragment, col) {
    /**
     * Kept so dislike callbacks from both the banner and the strip can hand the whole card to the
     * listener.
     */
    var data: CardBean? = null
    /**
     * Set in bindView before either bind method runs; both read it to show the dislike icons and
     * size the banner's book name.
     */
    var enableDisLike = false
    /**
     * Views are looked up lazily on first use and then reused for every later bind of this holder.
     */
    private val tvTitleBanner: TextView by lazy { mView.findViewById<TextView>(R.id.tvTitleBanner) }
    private val tvSmallTitle: TextView by lazy { mView.findViewById<TextView>(R.id.tvSmallTitle) }
    private val tvBookName: TextView by lazy { mView.findViewById<TextView>(R.id.tvBookName) }
    private val ivBook: ImageView by lazy { mView.findViewById<ImageView>(R.id.ivBook) }
    private val llBanner: View by lazy { mView.findViewById<View>(R.id.llBanner) }
    private val tvBookMsg: TextView by lazy { mView.findViewById<TextView>(R.id.tvBookMsg) }
    private val tvBookTag: TextView by lazy { mView.findViewById<TextView>(R.id.tvBookTag) }
    private val llTagContent: LinearLayout by lazy { mView.findViewById<LinearLayout>(R.id.llTagContent) }
    private val btnRead: QDUIButton by lazy { mView.findViewById<QDUIButton>(R.id.btnRead) }
    private val rvBook: RecyclerView by lazy { mView.findViewById<RecyclerView>(R.id.rvBook) }
    private val ivNegative: View by lazy { mView.findViewById<View>(R.id.ivNegative) }

    private fun bindFirstBook(book: MustBookItem?) {
        // Tags are rebuilt on each bind, so old ones are cleared first or a recycled holder would
        // collect tags from earlier books.
        llTagContent.removeAllViews()
        book?.let {
            book.categoryName?.let {
                // Each tag is a fixed intToPixels(16) tall and as wide as its text; a null
                // category adds no tag.
                llTagContent.addView(initLabelView(it), LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    intToPixels(16)
                ).apply {
                    gravity = Gravity.CENTER_VERTICAL
                })
            }
            book.subCategoryName?.let {
                llTagContent.addView(initLabelView(it), LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    intToPixels(16)
                ).apply {
                    // Only the second tag gets a left margin, which spaces it from the first.
                    leftMargin = intToPixels(4)
                    topMargin = 0
                    bottomMargin = 0
                    gravity = Gravity.CENTER_VERTICAL
                })
            }
            BookCoverUtil.loadCover(
                book.bookId,
                QDBookType.TEXT.value,
                ivBook
            )
            tvBookName.text = book.bookName
            // When the dislike icon shows, 20 more units are reserved for it. For example, with a
            // 1080 px screen and a scale of 3, the name gets 1080 - 648 = 432 px, or 372 px with
            // the icon.
            val w = ScreenUtil.getScreenWidth() - intToPixels(if (enableDisLike) 236 else 216)
            tvBookName.maxWidth = w
            tvBookMsg.text = book.description

            ivNegative.visibility = if (enableDisLike) View.VISIBLE else View.GONE
            // Listeners are set again on every bind, so each one refers to the book currently
            // shown. Index 0 marks the banner book within the list.
            ivNegative.setOnClickListener {
                eventListener?.negativeClick(it, book, col, adapterPosition, data,0)
                AppClickTracker.trackView(it)
            }
            tvBookTag.text = book.reason
            btnRead.setOnClickListener {
                NavigationHelper.openReader(context, book.bookId)
                AutoTracker.track(
                    AutoTrackerItem.Builder()
                        .setPn(tag)
                        .setCol(col)
                        .setBtn("btnRead")
                        .setPos(colPos.toString())
                        .setDt(1.toString())
                        .setDid(book.bookId.toString())
                        .setAbtest(book.abTest)
                        .buildClick()
                )
                AppClickTracker.trackView(it)
            }
            llBanner.setOnClickListener {
                if (context is BaseActivity) {
                    val item = ShowBookDetailItem(book.bookId)
                    (this.context as BaseActivity).showBookDetail(item)
                }
                AutoTracker.track(
                    AutoTrackerItem.Builder()
                        .setPn(tag)
                        .setCol(col)
                        .setBtn("ivBook")
                        .setPos(colPos.toString())
                        .setDt(1.toString())
                        .setDid(book.bookId.toString())
                        .setAbtest(book.abTest)
                        .buildClick()
                )
                AppClickTracker.trackView(it)
            }
            // Reports one exposure of the banner book each time it is bound.
            AutoTracker.track(
                AutoTrackerItem.Builder()
                    .setPn(tag)
                    .setCol(col)
                    .setPos(colPos.toString())
                    .setDt(1.toString())
                    .setDid(book.bookId.toString())
                    .buildCol()
            )
        }
    }

    private fun bindRecyclerView(bookLists: List<MustBookItem>?) {
        // A new horizontal layout manager is created on every bind.
        rvBook.layoutManager = LinearLayoutManager(
            context, RecyclerView.HORIZONTAL, false
        )
        // Each bind adds one decoration, so at most one is present here; removing it stops
        // repeated binds from stacking extra spacing.
        for (i in 0 until rvBook.itemDecorationCount)
            rvBook.removeItemDecorationAt(i);
        rvBook.addItemDecoration(
            DividerDecoration(
                context,
                1,
                DensityUtils.dpToPx(8f),
                -1
            )
        )

        val adapter = object : BaseRecyclerAdapter<MustBookItem>(
            context,
            R.layout.item_newuser_book,
            bookLists
        ) {
            // Routed through getBookItem so that every lookup shares the one-position offset.
            override fun getItem(position: Int): MustBookItem? {
                return getBookItem(position)
            }

            // The first book is shown in the banner, so the list starts with the second one.
            fun getBookItem(position: Int) : MustBookItem?{
                // getOrNull returns null past the end of the list or when the list is null.
                return mValues.getOrNull(position + 1)
            }

            override fun getContentItemCount(): Int {
                // The strip shows one cell fewer than the list holds: 5 books give 4 cells. An
                // empty list gives -1, and a null list gives 0 - 1 = -1; both are floored to 0.
                return (if (mValues != null) mValues.size else 0).dec().takeIf { it >= 0 } ?: 0
            }

            override fun onCreateContentItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
                val viewHolder = super.onCreateContentItemViewHolder(parent, viewType)
                // Four cells share the screen width after seven gaps are removed. For example,
                // 1080 px with 24 px gaps gives (1080 - 168) / 4 = 228 px per cell.
                val w = (ScreenUtil.getScreenWidth() - intToPixels(8) * 7) / 4
                viewHolder.itemView.layoutParams.width = w
                // Integer division runs first, so 228 px gives 76 * 4 = 304 px. Widths that are
                // not divisible by 3 round the height down.
                viewHolder.itemView.findViewById<ImageView>(R.id.ivBook).layoutParams.height = w/3*4
                return viewHolder
            }

            // The item argument is ignored; the book comes from getBookItem so that it matches the
            // skipped-first-book order.
            override fun convert(holder: BaseViewHolder?, position: Int, item: MustBookItem?) {
                holder?.let {
                    getBookItem(position)?.let { item1 ->
                        BookCoverUtil.loadCover(
                            item1.bookId,
                            QDBookType.TEXT.value,
                            holder.getView<ImageView>(R.id.ivBook)
                        )
                        holder.getView<TextView>(R.id.tvBookName).text = item1.bookName
                        holder.getView<QDUITagView>(R.id.tvTag).setText(item1.categoryName)
                        holder.getView<ImageView>(R.id.ivNegative).visibility =
                            if (enableDisLike) View.VISIBLE else View.GONE

                        holder.getView<ImageView>(R.id.ivNegative).setOnClickListener {
                            // position + 1 converts the strip position back into the book's index
                            // in the card's full list.
                            eventListener?.negativeClick(it, item1, col, adapterPosition, data, position + 1)

                            AutoTracker.track(
                                AutoTrackerItem.Builder()
                                    .setPn(tag)
                                    .setCol(col)
                                    .setBtn("ivNegative")
                                    .setPos(colPos.toString())
                                    .setDt(1.toString())
                                    .setDid(getBookItem(position)?.bookId.toString())
                                    .setAbtest(getBookItem(position)?.abTest.toString() + "")
                                    .buildClick()
                            )
                            AppClickTracker.trackView(it)
                        }

                        // An exposure is reported on each convert, so a cell that is re-bound
                        // while scrolling reports again.
                        AutoTracker.track(
                            AutoTrackerItem.Builder()
                                .setPn(tag)
                                .setCol(col)
                                .setPos(colPos.toString())
                                .setDt(1.toString())
                                .setDid(item1.bookId.toString())
                                .buildCol()
                        )
                    }
                }
            }
        }

        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{
            override fun onItemClick(view: View?, o: Any?, position: Int) {
                if (this@NewUserMustReadBookBannerViewHolder.context is BaseActivity) {
                    // If no book exists at the position, id 0 is passed. Unlike the banner, a
                    // click is tracked only when the context is a BaseActivity.
                    val item = ShowBookDetailItem(adapter.getBookItem(position)?.bookId ?: 0)
                    (this@NewUserMustReadBookBannerViewHolder.context as BaseActivity).showBookDetail(item)

                    AutoTracker.track(
                        AutoTrackerItem.Builder()
                            .setPn(tag)
                            .setCol(col)
                            .setBtn("ivBook")
                            .setPos(colPos.toString())
                            .setDt(1.toString())
                            .setDid(adapter.getBookItem(position)?.bookId.toString())
                            .setAbtest(adapter.getBookItem(position)?.abTest.toString()+ "")
                            .buildClick()
                    )
                }
            }
        })

        rvBook.adapter = adapter
    }

    /**
     * Builds a small rounded tag with a 4 unit corner radius and 4 units of horizontal padding.
     */
    private fun initLabelView(text: String): View {
        val view = QDUITagView(context)
        val bg = RoundDrawable().apply {
            isAutoRadius = false
            cornerRadius = intToPixels(4).toFloat()
        }
        // Passing a27 as both gradient colours gives the tag a single flat fill.
        DrawableUtils.applyGradient(bg, getThemeColor(R.color.a27), getThemeColor(R.color.a27), null, 1)
        view.gravity = Gravity.CENTER
        // The size is given in pixel units because intToPixels has already converted it.
        view.setTagTextSize(TypedValue.COMPLEX_UNIT_PX, intToPixels(10).toFloat())
        view.setTextColor(getThemeColor(R.color.a28))
        view.setPadding(intToPixels(4), 0, intToPixels(4), 0)
        view.setText(text)
        // setBackgroundKeepPadding keeps the padding set above when the background drawable is
        // applied.
        ViewUtils.setBackgroundKeepPadding(view, bg)
        return view
    }

    override fun bindView(data: CardBean?) {
        super.bindView(data)
        this.data = data
        // Only a value of exactly 1 turns dislike on; a null card or a missing value leaves it
        // off.
        enableDisLike = (data?.enableDislike ?: 0) == 1
        data?.let {
            tvTitleBanner.text = data.cardName
            tvSmallTitle.text = data.cardDescription
            // Only the first group of the card is used. If it is missing or empty, bindFirstBook
            // gets null and only clears the tags, and the strip shows no cells.
            val bookItem = data.books?.getOrNull(0)?.list?.getOrNull(0)
            bindFirstBook(bookItem)
            bindRecyclerView(data.books?.getOrNull(0)?.list)
        }
    }
}
