/*
 * Shows a two-column ranked list of books that readers of this book also read, lets the user ask
 * for a different set, and reports click and exposure tracking. bind checks the page data and
 * passes its list to setAlsoReadData, which reorders the items into mAlsoReadList, the same list
 * the adapter renders. The change button calls changeRequest, which fetches a new list on the main
 * scope and feeds it through the same method. convert records each shown item as unreported in
 * trackerDataMap, reportTrackerData sends one column event per unreported item, and each new list
 * clears that map.
 */
package com.jaltelio.QDReader.ui.view.lastpage

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.skin.SkinManager
import app.skin.SkinManager2
import com.qd.ui.component.util.resolveDimension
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
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.ResourceUtil
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.BookLastPage
import com.jaltelio.QDReader.repository.entity.RecBookItem
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlin.math.min

class LastPageAlsoReadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Last bound page, read for the parent book id in click and exposure events; before bind it is
     * null, so the id becomes the text "null".
     */
    private var data: BookLastPage? = null

    /**
     * Same instance handed to the adapter, so it must be cleared and refilled in place, never
     * reassigned, for notifyDataSetChanged to show new items.
     */
    private var mAlsoReadList: MutableList<RecBookItem> = ArrayList()

    private lateinit var mAdapter: AlsoReadItemAdapter

    init {
        AppMethodBeat.i(28250)
        LayoutInflater.from(context).inflate(R.layout.view_lastpage_alsoread, this, true)
        // Two columns with an 8-unit gap; setAlsoReadData orders items to fit this column count.
        val view = findViewById<QDUIColumnView>(ViewIds.columnRank)
        view.setStyle(1)
        view.setColumnCount(2)
        view.setGapLength(resolveDimension(8))
        mAdapter = AlsoReadItemAdapter(context, R.layout.item_book_store_rank, mAlsoReadList)
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{
            override fun onItemClick(view: View, item: Any?, position: Int) {
                AppMethodBeat.i(28088)
                // The cast assumes every adapter item is a RecBookItem, which holds because the
                // adapter is typed on that list.
                val rabiItem = item as RecBookItem
                QDBookDetailActivity.start(context, rabiItem.bookId, rabiItem.sp)
                AutoTracker.trackClick(AutoTrackerItem.Builder()
                    .setPn("BookLastPageNewActivity")
                    .setPdt("1")
                    .setPdid(data?.bookId.toString())
                    .setCol("KGCSDHKG")
                    .setBtn("btnAlsoReadItem")
                    .setDt("1")
                    .setDid(rabiItem.bookId.toString())
                    .buildClick())
                AppMethodBeat.o(28088)
            }
        })
        view.setAdapter(mAdapter)
        AppMethodBeat.o(28250)
    }

    fun bind(bookLastPage: BookLastPage) {
        AppMethodBeat.i(28209)
        // The check is true both for a null list, since null != false, and for an empty one. In
        // teenager mode it also returns early, leaving the container's visibility as the layout
        // set it and data unset.
        if (bookLastPage.alsoReadList?.isNullOrEmpty() != false || QDAppConfigHelper.isTeenagerModeOn()) {
            AppMethodBeat.o(28209)
            return
        }
        data = bookLastPage
        val itemView = findViewById<QDUIRoundConstraintLayout>(ViewIds.itemView)
        itemView.visibility = View.VISIBLE

        // A non-empty list was checked above, so this always fills the grid on a successful bind.
        bookLastPage.alsoReadList?.let {
            setAlsoReadData(it)
        }

        val changeView = findViewById<QDUIRoundLinearLayout>(ViewIds.changeView)
        // Each bind replaces the listener, so the refresh always asks for the most recently bound
        // book.
        changeView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppMethodBeat.i(28145)
                changeRequest(bookLastPage.bookId)
                    AutoTracker.trackClick(AutoTrackerItem.Builder()
                        .setPn("BookLastPageNewActivity")
                        .setPdt("1")
                        .setPdid(bookLastPage.bookId.toString())
                        .setCol("KGCSDHKG")
                        .setBtn("btnAlsoReadChange")
                        .setDt("1")
                        .buildClick())
                AppClickTracker.trackView(v)
                AppMethodBeat.o(28145)
            }
        })
        AppMethodBeat.o(28209)
    }

    fun changeRequest(bookId: Long) {
        AppMethodBeat.i(28235)
        // Exceptions thrown inside the launched block, such as a failed request, end up here as a
        // centered toast and do not crash the app.
        val errorHandler = CoroutineExceptionHandler{ _, exception ->
            AppMethodBeat.i(28186)
            QDToast.showAtCenterText(context, exception.message)
            AppMethodBeat.o(28186)
        }
        MainScope().launch(errorHandler){
            AppMethodBeat.i(28116)
            val service = RetrofitManager.getBookApi()
            val result = service.changeAlsoRead(bookId, 0)
            if (result.isSuccess()) {
                // A successful response with no list keeps the current items on screen.
                result.data.alsoReadList?.let {
                    setAlsoReadData(it)
                }
            } else {
                QDToast.showAtCenterText(context, result.message)
            }
            AppMethodBeat.o(28116)
        }
        AppMethodBeat.o(28235)
    }

    fun reportTrackerData() {
        AppMethodBeat.i(28241)
        // Forwards to the adapter so the owner can send exposure events for the items bound so
        // far.
        mAdapter?.reportTrackerData()
        AppMethodBeat.o(28241)
    }

    fun setAlsoReadData(list: List<RecBookItem>) {
        AppMethodBeat.i(28225)
        // Reorders the list into rows and sets each item's rankId on the caller's objects.
        mAlsoReadList?.clear()
        // Interleave the first and second half so the two columns are ranked top to bottom, at most five rows.
        val totalRow = if (list.size % 2 == 1) list.size / 2 + 1 else list.size / 2
        // With 7 items, totalRow is 4 and count is 4, giving the order 0,4,1,5,2,6,3 with ranks
        // 1,5,2,6,3,7,4; index 3 has no partner because 3+4 is not below 7. With 12 items, count
        // is capped at 5, so indices 10 and 11 are dropped.
        val count = min(totalRow, 5)
        for (i in 0 until count) {
            list[i].rankId = i + 1
            mAlsoReadList?.add(list[i])
            if ((i + count) < list.size) {
                list[i + count].rankId = i + 1 + count
                mAlsoReadList?.add(list[i + count])
            }
        }
        // Clearing first lets every item of a new list be reported again, even one that was
        // reported before.
        mAdapter.clearTrackerData()
        mAdapter?.notifyDataSetChanged()
        AppMethodBeat.o(28225)
    }
    
    inner class AlsoReadItemAdapter(
        context: Context,
        itemLayoutId: Int,
        values: MutableList<RecBookItem>
    ) : BaseRecyclerAdapter<RecBookItem>(context, itemLayoutId, values) {

        /**
         * Maps each bound item to whether its exposure event has been sent; entries are added in
         * convert and flipped to true in reportTrackerData.
         */
        val trackerDataMap: MutableMap<RecBookItem, Boolean> = mutableMapOf()

        fun clearTrackerData() {
            AppMethodBeat.i(28232)
            trackerDataMap?.clear()
            AppMethodBeat.o(28232)
        }

        fun reportTrackerData() {
            AppMethodBeat.i(28224)
            trackerDataMap?.entries?.forEach {
                val item = it.key
                // Only unsent entries are reported, so repeated calls send each item at most once
                // per list.
                if (!it.value) {
                    AutoTracker.trackColumn(AutoTrackerItem.Builder()
                        .setPn("BookLastPageNewActivity")
                        .setPdt("1")
                        .setPdid(data?.bookId.toString())
                        .setCol("KGCSDHKG")
                        .setDt("1")
                        .setDid(item.bookId.toString())
                        .buildCol())
                    // This only overwrites the value of an existing key.
                    trackerDataMap[item] = true
                }
            }
            AppMethodBeat.o(28224)
        }

        override fun convert(holder: BaseViewHolder, position: Int, item: RecBookItem?) {
            AppMethodBeat.i(28193)
            val layoutRankNum = holder.getView(R.id.layoutRankNum) as QDUIRoundLinearLayout
            val tvRankNum = holder.getView(R.id.tvNum) as TextView
            val tvBookName = holder.getView(R.id.tvBookName) as TextView
            val ivTag = holder.getView(R.id.ivTag) as ImageView
            val tvBookDesc = holder.getView(R.id.tvBookDesc) as TextView

            FontHelper.setFont(tvRankNum)
            item?.let {
                tvRankNum.text = it.rankId.toString()
                // Ranks 1 to 3 get the gradient badge and all later ranks get the flat one; both
                // branches set the text color because holders are reused.
                if (it.rankId < 4) {
                    tvRankNum.setTextColor(SkinManager2.getColor(R.color.y0))
                    layoutRankNum.setBackgroundGradientColor(
                        SkinManager2.getColor(R.color.nz),
                        SkinManager2.getColor(R.color.o0)
                    )
                } else {
                    tvRankNum.setTextColor(SkinManager2.getColor(R.color.a25))
                    layoutRankNum.setBackgroundColor(SkinManager2.getColor(R.color.a39))
                }
                tvBookName.text = it.bookName
                // Produces the category, a dot, and the formatted word count, followed by the
                // resource string.
                val bookDescFormat = "%1\$s · %2\$s" + ResourceUtil.getStringById(R.string.dd2)
                tvBookDesc.text = String.format(bookDescFormat, it.categoryName, NumberFormatter.formatChinese(it.wordsCount))
                ivTag.visibility = View.GONE
                // Adds an entry only when none exists, so rebinding a reported item on scroll does
                // not reset it to unsent.
                if (trackerDataMap?.get(it) == null) {
                    trackerDataMap?.set(it, false)
                }
            }
            AppMethodBeat.o(28193)
        }
    }
}
