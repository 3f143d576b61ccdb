/*
 * Shows a ranking list as a two-column grid inside a LinearLayout and reports clicks and exposures
 * to AutoTracker. Book data arrives through setRankData, which fills the shared books list at once
 * when init is true; otherwise refreshBooks fills it later, only once, guarded by loaded. Both
 * paths reorder a ten-book ranking the same way before notifying the adapter. The adapter binds
 * each row and sends an exposure event, and the click listener opens book detail and sends a click
 * event. Both events pick their page fields by whether the hosting context's class name contains
 * QDTagSortActivity.
 */
package com.jaltelio.QDReader.ui.modules.bookstore

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.qd.ui.component.util.TextCleanUtils
import com.qd.ui.component.util.resolveDimension
import com.qd.ui.component.widget.QDUIColumnView
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.TrackingLayoutInflater
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.repository.entity.BookStoreData
import com.jaltelio.QDReader.repository.entity.RankData
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity
import app.skin.SkinManager2

class BookStoreRankModuleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * These fields, set by the caller, are read only to build tracking items for clicks and
     * exposures.
     */
    var mSiteId : Int = 0;
    var mTagId : Long ? = null;
    var mStrategyIds : String? = null;
    var mCardPosition : Int = 0;
    var mColName : String? = null;
    var containerView: View? = null
    private var rankData: RankData? = null
    /**
     * Once true, refreshBooks does nothing; it is never reset, so only setRankData with init true
     * can refill the list afterwards.
     */
    private var loaded = false

    private val columnView: QDUIColumnView

    private val books: MutableList<BookStoreData> = ArrayList()

    /**
     * The adapter holds the same books list that setRankData and refreshBooks mutate, so each
     * mutation is followed by notifyDataSetChanged.
     */
    private val adapter = ItemAdapter(context, R.layout.item_book_store_rank, books).apply {
        setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, item: Any?, position: Int) {
                val book = item as BookStoreData
                QDBookDetailActivity.start(context, book.bookId, book.sp)
                // Inside a tag sort activity the page id is mTagId, or the text "null" when unset;
                // elsewhere it is mSiteId.
                val (pn, pdt, pdid) = if (context.javaClass.name.contains("QDTagSortActivity")) {
                    arrayOf("QDTagSortActivity", "6", mTagId?.toString() ?: "null")
                } else {
                    arrayOf("BookStoreRebornFragment", "8", mSiteId.toString())
                }

                AutoTracker.trackClick(
                    AutoTrackerItem.Builder()
                        .setPn(pn)
                        .setPdt(pdt)
                        .setPdid(pdid)
                        .setBtn("rankLayout")
                        .setDt("1")
                        .setDid(book.bookId.toString())
                        .setSpdid("4")
                        .setCol(mColName)
                        .setKeyword(rankData?.rankId)
                        .setEx1(mStrategyIds.toString())
                        .setEx2(book.materialIds)
                        .setEx3(mCardPosition.toString())
                        .setEx4(book.sp)
                        .setPos((position + 1).toString()).buildClick())
            }
        })
    }

    init {
        // The view is inflated without a parent and then added with MATCH_PARENT params.
        // columnView is a val, so it must be assigned here.
        TrackingLayoutInflater.from(context).inflate(R.layout.item_pager2_widget_rank, null).apply {
            columnView = findViewById(R.id.columnRank)
            columnView.setStyle(1)
            columnView.setColumnCount(2)
            columnView.setGapLength(resolveDimension(8))
            columnView.adapter = adapter
            addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
    }

    /**
     * If rankData is still null, loaded is set to true anyway, so a later call will not load data
     * that arrives afterwards.
     */
    fun refreshBooks() {
        if (!loaded) {
            books.clear()
            rankData?.books?.let {
                // A list of exactly ten is interleaved across its halves: a0..a9 becomes
                // a0,a5,a1,a6,a2,a7,a3,a8,a4,a9. Any other size keeps its order.
                if (it.size == 10) {
                    for (i in 0 until 5) {
                        books.add(it[i])
                        books.add(it[i + 5])
                    }
                } else {
                    books.addAll(it)
                }
                adapter.notifyDataSetChanged()
            }
            loaded = true
        }
    }

    /**
     * The data and the adapter's rankId are always stored. The list is rebuilt only when init is
     * true; with init false it waits for refreshBooks. A null rankData leaves the list and rankId
     * unchanged.
     */
    fun setRankData(rankData: RankData?, init: Boolean) {
        this.rankData = rankData
        rankData?.let {
            adapter.rankId = it.rankId.toString()
            if (init) {
                books.clear()
                if (it.books.size == 10) {
                    for (i in 0 until 5) {
                        books.add(it.books[i])
                        books.add(it.books[i + 5])
                    }
                } else {
                    books.addAll(it.books)
                }
                adapter.notifyDataSetChanged()
                // init is true in this branch, so loaded becomes true and a later refreshBooks
                // call is a no-op.
                loaded = init
            }
        }
    }

    /**
     * Declared inner so it can read the outer view's tracking fields.
     */
    inner class ItemAdapter(context: Context, itemLayoutId: Int, values: MutableList<BookStoreData>) :
        BaseRecyclerAdapter<BookStoreData>(context, itemLayoutId, values) {
        var rankId = ""
        override fun convert(holder: BaseViewHolder, position: Int, item: BookStoreData?) {
            val layoutRankNum = holder.getView(R.id.layoutRankNum) as QDUIRoundLinearLayout
            val qdIfontTvTopNum = holder.getView(R.id.tvNum) as TextView
            val tvBookName = holder.getView(R.id.tvBookName) as TextView
            val ivTag = holder.getView(R.id.ivTag) as ImageView
            val tvBookDesc = holder.getView(R.id.tvBookDesc) as TextView
            FontHelper.applyFont(qdIfontTvTopNum)
            item?.let {
                qdIfontTvTopNum.text = it.rankNum.toString()
                // Ranks below 4 get the gradient highlight; for example, rank 3 is highlighted and
                // rank 4 gets the plain background.
                if (it.rankNum < 4) {
                    qdIfontTvTopNum.setTextColor(SkinManager2.getColor(R.color.y0))
                    layoutRankNum.setBackgroundGradientColor(
                        SkinManager2.getColor(R.color.nz),
                        SkinManager2.getColor(R.color.o0)
                    )
                } else {
                    qdIfontTvTopNum.setTextColor(SkinManager2.getColor(R.color.a25))
                    layoutRankNum.setBackgroundColor(SkinManager2.getColor(R.color.a39))
                }

                tvBookName.visibility = if (it.bookName.isNullOrEmpty()) View.GONE else View.VISIBLE
                tvBookName.text = it.bookName ?: ""

                tvBookDesc.text = TextCleanUtils.removeBlankAndNewlines(it.desc)

                // The tag is hidden first because holders are reused. When both hot and up are 1,
                // the up icon wins because it is set last.
                ivTag.visibility = View.GONE
                if (it.hot == 1) {
                    ivTag.visibility = View.VISIBLE
                    ivTag.setImageResource(R.drawable.ajv)
                }
                if (it.up == 1) {
                    ivTag.visibility = View.VISIBLE
                    ivTag.setImageResource(R.drawable.ajw)
                }
                // Qualified with the outer view so the class-name check uses the view's context.
                val (pn, pdt, pdid) = if (this@BookStoreRankModuleView.context.javaClass.name.contains("QDTagSortActivity")) {
                    arrayOf("QDTagSortActivity", "6", mTagId?.toString() ?: "null")
                } else {
                    arrayOf("BookStoreRebornFragment", "8", mSiteId.toString())
                }

                //曝光
                AutoTracker.trackColumn(
                    AutoTrackerItem.Builder()
                        .setPn(pn)
                        .setPdt(pdt)
                        .setPdid(pdid)
                        .setDt("1")
                        .setDid(it.bookId.toString())
                        .setSpdid("5")
                        .setCol(mColName)
                        .setKeyword(rankId)
                        .setEx1(mStrategyIds.toString())
                        .setEx2(it.materialIds)
                        .setEx3(mCardPosition.toString())
                        .setEx4(it.sp)
                        .setPos((position + 1).toString()).buildCol()
                )
            }
        }
    }
}
