/*
 * Shows up to four recommended books in a four-column grid and reports clicks and exposures for
 * them. bindData fills the grid only when teenager mode is off, the recommendation list is
 * non-empty and the book is not published, and it wires the "more" button to a shortage screen.
 * The inner adapter records each bound book in trackerDataMap as not yet reported.
 * reportTrackerData then sends one column event per unreported book and marks it, so it can only
 * report books the grid has already bound since the last bindData.
 */
package com.jaltelio.QDReader.ui.view.lastpage

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.qd.ui.component.util.BookCoverUrls
import com.jaltelio.QDReader.core.util.DisplayUtil
import com.qd.ui.component.widget.QDUIBookCoverView
import com.qd.ui.component.widget.QDUIColumnView
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.qd.ui.component.widget.roundwidget.QDUIRoundConstraintLayout
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.config.QDAppConfigHelper
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.ResourceUtil
import com.jaltelio.QDReader.repository.entity.BookLastPage
import com.jaltelio.QDReader.repository.entity.QDBookType
import com.jaltelio.QDReader.repository.entity.RecBookItem
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.activity.BookLastPageBookShortageActivity
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity
import com.tencent.matrix.trace.core.AppMethodBeat
import com.yw.baseutil.dp

class LastPageBookRecommendView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    /**
     * Set only when bindData accepts its data; used as the page book id in click and exposure
     * events, where a null here becomes the text "null" through toString().
     */
    private var bookLastPage: BookLastPage? = null

    private val adapter: RecommendItemAdapter

    init {
        AppMethodBeat.i(28173)
        LayoutInflater.from(context).inflate(R.layout.view_lastpage_recommend, this, true)

        val columnView = findViewById<QDUIColumnView>(ViewIds.columnRank)
        columnView.style = 1
        // Four columns matches the take(4) in bindData, so every shown book gets its own column.
        columnView.columnCount = 4
        columnView.gapLength = DisplayUtil.dpToPx(8)
        // Created empty; bindData supplies the values later.
        adapter = RecommendItemAdapter(context, R.layout.item_lastpage_recommend, null)
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, data: Any?, position: Int) {
                AppMethodBeat.i(28195)
                val recommendItem = data as RecBookItem
                QDBookDetailActivity.start(
                    context,
                    recommendItem.bookId,
                    recommendItem.sp
                )

                // The page book goes in pdid and the clicked book in did, so the event links the
                // source book to the chosen recommendation.
                AutoTracker.trackClick(
                    AutoTrackerItem.Builder()
                        .setPn("BookLastPageNewActivity")
                        .setPdt("1")
                        .setPdid(bookLastPage?.bookId.toString())
                        .setCol("SHJJZ")
                        .setDt("1")
                        .setDid(recommendItem.bookId.toString())
                        .buildClick()
                )
                AppMethodBeat.o(28195)
            }
        })
        columnView.adapter = adapter
        AppMethodBeat.o(28173)
    }

    fun bindData(data: BookLastPage) {
        AppMethodBeat.i(28148)
        // If any condition fails, nothing changes: the item view keeps its layout visibility and
        // the adapter keeps its earlier values. For example, a published book with six
        // recommendations is skipped entirely.
        if (!QDAppConfigHelper.isTeenagerModeOn() && !data.recommendList.isNullOrEmpty() && !data.isPublished) {
            bookLastPage = data

            data.recommendList?.let { recommendList ->
                val itemView = findViewById<QDUIRoundConstraintLayout>(ViewIds.itemView)
                itemView.visibility = View.VISIBLE

                // Only the first four books are shown: a list of six shows four, and a list of two
                // shows two.
                adapter.values = recommendList.take(4)
                // Cleared before the refresh, so convert registers only the new books as
                // unreported and no stale entries from an earlier bind get reported.
                adapter.clearTrackerData()
                adapter.notifyDataSetChanged()
                val moreView = findViewById<QDUIRoundLinearLayout>(ViewIds.moreView)
                // Replaced on every bind, so the click uses the bookId of the latest data.
                moreView.setOnClickListener {
                    AppMethodBeat.i(28217)
                    // With any other context the click opens nothing and sends no click event, but
                    // the view tracking below still runs.
                    if (context is BaseActivity) {
                        val intent = Intent(context, BookLastPageBookShortageActivity::class.java)
                        intent.putExtra("QDBookId", data.bookId)
                        intent.putExtra("BookType", QDBookType.TEXT.siteTag)
                        context.startActivity(intent)

                        AutoTracker.trackClick(
                            AutoTrackerItem.Builder()
                                .setPn("BookLastPageNewActivity")
                                .setPdt("1")
                                .setPdid(data.bookId.toString())
                                .setCol("SHJJZ")
                                .setBtn("btnSHJJZMore")
                                .buildClick()
                        )
                    }

                    // Runs whether or not the screen was started.
                    AppClickTracker.trackView(it)
                    AppMethodBeat.o(28217)
                }
            }
        }
        AppMethodBeat.o(28148)
    }

    fun reportTrackerData() {
        AppMethodBeat.i(28157)
        adapter.reportTrackerData()
        AppMethodBeat.o(28157)
    }

    inner class RecommendItemAdapter(context: Context, itemId: Int, data: MutableList<RecBookItem?>?) :
        BaseRecyclerAdapter<RecBookItem?>(context, itemId, data) {

        // true once the exposure of the item has been reported
        val trackerDataMap = mutableMapOf<RecBookItem, Boolean>()

        fun clearTrackerData() {
            AppMethodBeat.i(28212)
            trackerDataMap.clear()
            AppMethodBeat.o(28212)
        }

        fun reportTrackerData() {
            AppMethodBeat.i(28204)
            trackerDataMap.entries.forEach {
                if (!it.value) {
                    val item = it.key
                    AutoTracker.trackColumn(
                        AutoTrackerItem.Builder()
                            .setPn("BookLastPageNewActivity")
                            .setPdt("1")
                            .setPdid(bookLastPage?.bookId.toString())
                            .setCol("SHJJZ")
                            .setDt("1")
                            .setDid(item.bookId.toString())
                            .buildCol()
                    )
                    // Marking the book true makes repeated calls report each book once until
                    // clearTrackerData runs again.
                    trackerDataMap[item] = true
                }
            }
            AppMethodBeat.o(28204)
        }

        override fun convert(holder: BaseViewHolder, position: Int, item: RecBookItem?) {
            AppMethodBeat.i(28181)
            val bookCoverView = holder.getView(R.id.bookCoverView) as QDUIBookCoverView
            val tvBookName = holder.getView(R.id.tvBookName) as TextView
            val tvWordCount = holder.getView(R.id.tvWordCount) as TextView
            if (item != null) {
                bookCoverView.updateBookInfo(
                    QDUIBookCoverView.BookInfo2(
                        BookCoverUrls.getMediumCoverUrl(item.bookId), 1, 6.dp
                    )
                )
                tvBookName.text = item.bookName
                // The formatted word count is placed in front of the resource text through the
                // %1$s argument.
                val wordCount = String.format(
                    "%1\$s" + ResourceUtil.getString(R.string.dd2),
                    NumberFormatter.formatChinese(item.wordsCount.toDouble())
                )
                tvWordCount.text = wordCount
                // Only absent books are added, so rebinding a book already reported (true) does
                // not reset it and report it again.
                if (trackerDataMap[item] == null) {
                    trackerDataMap[item] = false
                }
            }
            AppMethodBeat.o(28181)
        }

    }
}
