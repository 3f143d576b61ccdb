/*
 * Shows up to four book-store books in a four-column grid, each with a cover, a name and a
 * sub-category label, and reports exposure and click tracking events for them. Callers fill the
 * shared items list through setItems. setupWidget binds an ItemAdapter to that same list. render
 * then hands the list to the adapter and refreshes it. Each bound cell records an exposure, and a
 * tap opens the book's detail page and records a click. Both events are tagged with the widget's
 * site, column, strategy, card position and spdid.
 */
package com.jaltelio.QDReader.ui.modules.bookstore.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.qd.ui.component.util.BookCoverUrls
import com.qd.ui.component.widget.QDUIBookCoverView
import com.qd.ui.component.widget.QDUIColumnView
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.repository.entity.BookStoreData
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity
import com.tencent.matrix.trace.core.AppMethodBeat
import com.yw.baseutil.getDp
import java.util.Collections
import kotlin.collections.take
import kotlin.jvm.JvmOverloads

class BookStoreGridWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BookStoreBaseWidget(context, attrs, defStyleAttr) {

    /**
     * Assigned only in setupWidget. Because it is lateinit, calling render before setupWidget
     * would throw.
     */
    private lateinit var mAdapter: ItemAdapter

    /**
     * The adapter is built on this same list instance, so changes made by setItems reach the grid
     * once render notifies the adapter.
     */
    val items = mutableListOf<BookStoreData>()

    /**
     * When this is empty, both tracking calls send "3" as the spdid instead.
     */
    var spdid = ""
        set(value) {
            AppMethodBeat.i(39803)
            field = value
            AppMethodBeat.o(39803)
        }

    // More than four books: shuffle the given list in place and keep four of them
    fun setItems(value: List<BookStoreData>) {
        AppMethodBeat.i(39796)
        items.clear()

        // A list of four or fewer books is copied in its given order; for example, 3 books yield
        // those 3. With 6 books, the caller's own list is shuffled and reordered, and its first 4
        // are kept.
        val source = value.takeIf { it.size > 4 }
        source?.let {
            Collections.shuffle(it as MutableList<BookStoreData>)
            it.take(4).let(items::addAll)
        }

        // source is null only when the list has at most four books, so exactly one of the two
        // branches runs. An empty input leaves items empty.
        source ?: items.addAll(value)
        AppMethodBeat.o(39796)
    }

    override fun setupWidget() {
        AppMethodBeat.i(39820)
        val columnView = findViewById<QDUIColumnView>(ViewIds.columnView)
        columnView.gapLength = 8.getDp()
        columnView.columnCount = 4
        columnView.style = 1
        mAdapter = ItemAdapter(
            columnView.context, R.layout.item_book_store_grid_book, items
        )
        // The listener keeps the widget itself, so the click event reads siteId, colName and spdid
        // as they are at click time.
        mAdapter.setOnItemClickListener(BookItemClickListener(columnView, this))
        columnView.adapter = mAdapter
        AppMethodBeat.o(39820)
    }

    override fun render() {
        AppMethodBeat.i(39830)
        // The list is the same one the adapter was built with, so notifyDataSetChanged is what
        // makes the new contents visible.
        mAdapter.values = items
        mAdapter.notifyDataSetChanged()
        AppMethodBeat.o(39830)
    }

    override fun getLayoutId(): Int {
        return R.layout.widget_book_store_grid
    }

    inner class ItemAdapter(context: Context, itemLayoutId: Int, values: MutableList<BookStoreData>) :
        BaseRecyclerAdapter<BookStoreData>(context, itemLayoutId, values) {
        override fun convert(holder: BaseViewHolder, position: Int, item: BookStoreData?) {
            AppMethodBeat.i(39828)
            val bookCover = holder.getView<QDUIBookCoverView>(R.id.bookCoverView)
            val tvBookName = holder.getView<TextView>(R.id.tvBookName)
            val tvBookLabel = holder.getView<TextView>(R.id.tvBookLabel)
            item?.let {
                bookCover.updateBookInfo(
                    QDUIBookCoverView.BookInfo2(
                        BookCoverUrls.getCoverUrl(it.bookId), 1, 6.getDp()
                    )
                )
                // A null or empty name or label hides its view, and the text is set to an empty
                // string rather than null.
                tvBookName.visibility = if (it.bookName.isNullOrEmpty()) View.GONE else View.VISIBLE
                tvBookLabel.visibility = if (it.subCategoryName.isNullOrEmpty()) View.GONE else View.VISIBLE
                tvBookName.text = it.bookName ?: ""
                tvBookLabel.text = it.subCategoryName ?: ""

                // Position is one-based, so the first cell reports "1".
                AutoTracker.trackCol(
                    AutoTrackerItem.Builder().setPn("BookStoreRebornFragment").setPdt("8").setPdid("$siteId")
                        .setDt("1").setDid("${it.bookId}").setCol(colName)
                        .setSpdid(spdid.takeIf { s -> s.isNotEmpty() } ?: "3").setEx1("$strategyIds")
                        .setEx2(it.materialIds).setEx3("$cardPosition").setEx4(it.sp).setPos("${position + 1}")
                        .buildCol()
                )
            }
            AppMethodBeat.o(39828)
        }

    }

    private class BookItemClickListener(
        private val columnView: QDUIColumnView, private val widget: BookStoreGridWidget
    ) : BaseRecyclerAdapter.OnItemClickListener {
        override fun onItemClick(view: View?, item: Any?, position: Int) {
            AppMethodBeat.i(39799)
            // Clicks whose item is not a BookStoreData open nothing and record nothing.
            if (item is BookStoreData) {
                QDBookDetailActivity.start(columnView.context, item.bookId, item.sp)

                AutoTracker.trackClick(
                    AutoTrackerItem.Builder().setPn("BookStoreRebornFragment").setPdt("8")
                        .setPdid("${widget.siteId}").setCol(widget.colName).setBtn("bookLayout").setCol(widget.colName)
                        .setDt("1").setDid("${item.bookId}")
                        .setSpdid(widget.spdid.takeIf { it.isNotEmpty() } ?: "3")
                        .setEx1("${widget.strategyIds}").setEx2(item.materialIds).setEx3("${widget.cardPosition}")
                        .setEx4(item.sp).setPos("${position + 1}").buildClick()
                )
            }
            AppMethodBeat.o(39799)
        }
    }

    init {
        AppMethodBeat.i(39840)
        AppMethodBeat.o(39840)
    }
}
