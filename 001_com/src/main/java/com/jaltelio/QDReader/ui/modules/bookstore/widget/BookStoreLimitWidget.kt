/*
 * Shows limited-free books from a list, one page of up to four at a time. The pages are laid out
 * either as a two-column grid or as a four-column row. render splits items into chunks of four and
 * shows the first chunk. A click on the exchange layout moves to the next chunk and wraps back to
 * the first after the last. setupWidget must run before render, setLimitFreeStyle or any click,
 * because it creates the adapter. Book clicks open the detail screen, and both clicks and each
 * item bind are reported to AutoTracker.
 */
package com.jaltelio.QDReader.ui.modules.bookstore.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.qd.ui.component.util.BookCoverUrls
import com.qd.ui.component.widget.QDUIBookCoverView
import com.qd.ui.component.widget.QDUIColumnView
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.qd.ui.component.widget.textview.QDUIUnderLineTextView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.ResourceUtil
import com.jaltelio.QDReader.repository.entity.BookStoreData
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity
import com.yw.baseutil.getDp

/**
 * 书城限免
 */
class BookStoreLimitWidget : BookStoreBaseWidget {
    /**
     * Created in setupWidget and replaced in setLimitFreeStyle; using it before either has run
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: ItemAdapter
    /**
     * Pages built by render from items, four per page; for example 10 items give pages of 4, 4 and
     * 2.
     */
    private var chunks: List<List<BookStoreData>> = mutableListOf()
    /**
     * Index into chunks of the page now shown; render resets it to 0.
     */
    private var chunkIndex = 0
    private val items = mutableListOf<BookStoreData>()

    // 71: two-column grid, 72: four-column row
    internal var limitFreeStyle = 71

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun getLayoutId(): Int {
        return R.layout.widget_book_store_limit
    }

    /**
     * Returns the live list rather than a copy, so a caller's changes affect what the next render
     * pages.
     */
    fun getItems(): MutableList<BookStoreData> {
        return items
    }

    /**
     * Replaces the contents in place but does not refresh the view; render must follow.
     */
    fun setItems(value: List<BookStoreData>) {
        items.clear()
        items.addAll(value)
    }

    /**
     * For 71 or 72 this builds a new adapter with the matching item layout over the full items
     * list, without the item click listener. A render afterwards restores the four-book page and
     * the listener. Any other value only changes the tracked style.
     */
    fun setLimitFreeStyle(style: Int) {
        limitFreeStyle = style
        val columnView = findViewById<QDUIColumnView>(ViewIds.columnView)
        when (style) {
            71 -> {
                columnView.gapLength = getDp(12)
                columnView.columnCount = 2
                adapter = ItemAdapter(columnView.context, R.layout.item_book_store_grid_limit, items)
                columnView.adapter = adapter
            }

            72 -> {
                columnView.gapLength = getDp(8)
                columnView.columnCount = 4
                adapter = ItemAdapter(columnView.context, R.layout.item_book_store_linear_limit, items)
                columnView.adapter = adapter
            }
        }
    }

    /**
     * Starts in the style-71 layout: two columns with a 12dp gap.
     */
    override fun setupWidget() {
        val columnView = findViewById<QDUIColumnView>(ViewIds.columnView)
        columnView.gapLength = getDp(12)
        columnView.columnCount = 2
        columnView.style = 1

        adapter = ItemAdapter(columnView.context, R.layout.item_book_store_grid_limit, items)
        columnView.adapter = adapter

        val exchangeLayout = findViewById<LinearLayout>(ViewIds.exchangeLayout)
        // Cycles pages. With 3 chunks and chunkIndex 2, nextRange is 3, which is not below the
        // size, so it wraps to chunk 0.
        exchangeLayout.setOnClickListener { v ->
            if (chunks.isNotEmpty()) {
                val nextRange = chunkIndex + 1
                if (chunks.size > nextRange) {
                    val nextChunk = chunks[nextRange]
                    chunkIndex = nextRange
                    adapter.values = nextChunk
                } else {
                    chunkIndex = 0
                    val nextChunk = chunks[0]
                    adapter.values = nextChunk
                }

                // Tracked only when a page switch actually happened.
                AutoTracker.trackClick(
                    AutoTrackerItem.Builder()
                        .setPn("BookStoreRebornFragment")
                        .setPdt("8")
                        .setCol(colName)
                        .setPdid(siteId.toString())
                        .setBtn("exchangeLayout")
                        .setEx3(cardPosition.toString())
                        .buildClick()
                )
            }
        }
    }

    override fun render() {
        // chunked keeps a shorter final page, for example 5 items give pages of 4 and 1.
        chunks = items.chunked(4)
        // With no items nothing is updated, so the adapter keeps its previous values and the
        // exchange layout keeps its visibility.
        if (chunks.isNotEmpty()) {
            chunkIndex = 0
            adapter.values = chunks.firstOrNull()
            adapter.setOnItemClickListener(itemClickListener)
            adapter.notifyDataSetChanged()

            val exchangeLayout = findViewById<LinearLayout>(ViewIds.exchangeLayout)
            // Shown only when there is a second page; exactly 4 items give one page, so it is
            // hidden.
            exchangeLayout.visibility = if (items.size > 4) View.VISIBLE else View.GONE
        }
    }

    /**
     * position is the index within the current page, so the tracked pos runs from 1 to 4 on every
     * page.
     */
    private var itemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
        override fun onItemClick(v: View?, info: Any?, position: Int) {
            if (info is BookStoreData) {
                QDBookDetailActivity.start(context, info.bookId, info.sp)
                AutoTracker.trackClick(
                    AutoTrackerItem.Builder()
                        .setPn("BookStoreRebornFragment")
                        .setPdt("8")
                        .setPdid(siteId.toString())
                        .setCol(colName)
                        .setPos((position + 1).toString())
                        .setBtn("bookLayout")
                        .setDt("1")
                        .setDid(info.bookId.toString())
                        .setSpdid(if (limitFreeStyle == 72) "12" else "9")
                        .setEx1(strategyIds.toString())
                        .setEx2(info.materialIds)
                        .setEx3(cardPosition.toString())
                        .setEx4(info.sp)
                        .buildClick()
                )
            }
        }

    }

    /**
     * Inner so binding can read the widget's siteId, colName, strategyIds, cardPosition and
     * limitFreeStyle.
     */
    inner class ItemAdapter(
        context: Context,
        itemLayoutId: Int,
        values: MutableList<BookStoreData>
    ) : BaseRecyclerAdapter<BookStoreData>(context, itemLayoutId, values) {

        /**
         * Exposure is tracked on every bind, so a rebind of the same book logs it again.
         */
        override fun convert(viewHolder: BaseViewHolder, position: Int, item: BookStoreData?) {
            val coverView = viewHolder.getView<QDUIBookCoverView>(R.id.bookCoverView)
            val tvBookName = viewHolder.getView<TextView>(R.id.tvBookName)
            val tvPrice = viewHolder.getView<QDUIUnderLineTextView>(R.id.tvPrice)
            // Applied before the null check, so even a null item's price view gets the
            // strike-through.
            tvPrice.applyStrikeThrough()
            item?.let {
                coverView.updateBookInfo(
                    QDUIBookCoverView.BookInfo2(
                        BookCoverUrls.getCoverUrl(item.bookId),
                        coverType = 1,
                        radius = getDp(6)
                    )
                )
                // A null or empty name hides the view and clears the text, so a reused holder
                // shows no stale name.
                tvBookName.visibility = if (item.bookName.isNullOrEmpty().not()) View.VISIBLE else View.GONE
                tvBookName.text = if (item.bookName.isNullOrEmpty()) "" else item.bookName
                tvPrice.run {
                    // 现在价格
                    setText(
                        NumberFormatter.formatThousands(item.totalCoin) +
                                ResourceUtil.getStringById(R.string.ad6)
                    )
                }

                AutoTracker.trackColumn(
                    AutoTrackerItem.Builder()
                        .setPn("BookStoreRebornFragment")
                        .setPdt("8")
                        .setPdid(siteId.toString())
                        .setCol(colName)
                        .setPos((position + 1).toString())
                        .setDt("1")
                        .setDid(item.bookId.toString())
                        .setSpdid(if (limitFreeStyle == 72) "12" else "9")
                        .setEx1(strategyIds.toString())
                        .setEx2(item.materialIds)
                        .setEx3(cardPosition.toString())
                        .setEx4(item.sp)
                        .buildCol()
                )
            }

        }

    }

}
