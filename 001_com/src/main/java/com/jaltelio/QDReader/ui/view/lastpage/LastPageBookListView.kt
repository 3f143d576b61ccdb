/*
 * Shows, on a book's last page, up to two related book lists, each with a horizontal strip of up
 * to eight book covers that can be opened or added to and removed from the bookshelf. bindData
 * stores the BookLastPage, reveals the card and wires an outer vertical adapter whose convert
 * builds one inner horizontal adapter per list. The stored lastPage and each inner adapter's
 * booklist supply the book id and list id for every click and impression event. Impressions are
 * gathered lazily: inner convert records each bound book as unreported, and reportTrackerAt sends
 * those records now and again on each scroll of the chosen strip. bindData has to run before
 * reportTrackerAt, because the strips exist only after the adapters are set.
 */
package com.jaltelio.QDReader.ui.view.lastpage

import android.animation.Animator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dev.component.pag.PAGWrapperView
import com.qd.ui.component.util.BookCoverUrls
import com.qd.ui.component.widget.QDUIRoundImageView
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.qd.ui.component.widget.roundwidget.QDUIRoundConstraintLayout
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.bll.manager.QDBookManager
import com.jaltelio.QDReader.component.config.QDAppConfigHelper
import com.jaltelio.QDReader.component.rx.observeOnMainSingle
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.ScreenUtil
import com.jaltelio.QDReader.core.util.TextMeasureUtil
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerView
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.BookItem
import com.jaltelio.QDReader.repository.entity.BookLastPage
import com.jaltelio.QDReader.repository.entity.RelatedBook
import com.jaltelio.QDReader.repository.entity.RelatedBookList
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity
import com.jaltelio.QDReader.ui.activity.RecomBookListDetailActivity
import com.jaltelio.QDReader.ui.activity.RecomBookListMoreDataActivity
import com.jaltelio.QDReader.ui.widget.QDHorizontalRecyclerView
import com.jaltelio.QDReader.util.BookDisplayHelper
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader
import com.yw.baseutil.dp

import io.reactivex.functions.Consumer

class LastPageBookListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Set only when bindData passes its early-return checks. Until then, tracking calls read it as
     * null, and Kotlin's toString on the null id produces the text "null".
     */
    private var lastPage: BookLastPage? = null

    init {
        // Every AppMethodBeat.i call in this file is paired with an o call carrying the same
        // number on each exit path, including early returns.
        AppMethodBeat.i(28176)
        // Inflating with attachToRoot true puts the layout's children inside this view, so the
        // ViewIds lookups in bindData and reportTrackerAt resolve against them.
        LayoutInflater.from(context).inflate(R.layout.view_lastpage_booklist, this, true)
        AppMethodBeat.o(28176)
    }

    /**
     * Does nothing, not even storing data, when teenager mode is on or the related list is null or
     * empty, so the card keeps whatever visibility the layout gives it. Otherwise it shows the
     * card, limits the outer list to the first two book lists, and sets a fresh layout manager and
     * adapter on every call.
     */
    @SuppressLint("SetTextI18n")
    fun bindData(data: BookLastPage) {
        AppMethodBeat.i(28158)
        if (QDAppConfigHelper.isTeenagerModeOn() || data.relatedBookList.isNullOrEmpty()) {
            AppMethodBeat.o(28158)
            return
        } else {
            lastPage = data
        }

        data.relatedBookList?.let {
            val itemView: QDUIRoundConstraintLayout = findViewById(ViewIds.itemView)
            itemView.visibility = View.VISIBLE

            val mRecyclerView = findViewById<QDRecyclerView>(ViewIds.recyclerView)
            mRecyclerView.layoutManager = LinearLayoutManager(mRecyclerView.context, RecyclerView.VERTICAL, false)
            val adapter = OuterItemAdapter(mRecyclerView.context, R.layout.item_lastpage_booklist, it.take(2) as MutableList<RelatedBookList>)

            adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClick(view: View, o: Any?, position: Int) {
                    AppMethodBeat.i(28125)
                    // Non-RelatedBookList items are ignored. A valid click opens that list's
                    // detail screen, then records a click with the current book as page id and the
                    // list as secondary id.
                    if (o !is RelatedBookList) {
                        AppMethodBeat.o(28125)
                        return
                    }
                    RecomBookListDetailActivity.start(mRecyclerView.context,o.bookListId)
                    AutoTracker.trackClick(AutoTrackerItem.Builder()
                        .setPn("BookLastPageNewActivity")
                        .setPdt("1")
                        .setPdid(data.bookId.toString())
                        .setCol("booklist")
                        .setBtn("btnBookList")
                        .setSpdt("4")
                        .setSpdid(o.bookListId.toString())
                        .buildClick())
                    AppMethodBeat.o(28125)
                }
            })

            mRecyclerView.adapter = adapter

            val moreLinearLayout = findViewById<QDUIRoundLinearLayout>(ViewIds.moreView)
            // The more button opens the more-data screen only when the context is a BaseActivity,
            // passing the current book id plus fixed Type and Count extras. The click is tracked
            // in either case.
            moreLinearLayout.setOnClickListener {
                AppMethodBeat.i(28154)
                if (context is BaseActivity) {
                    val intent = Intent(context, RecomBookListMoreDataActivity::class.java)
                    intent.putExtra("Parameter",data.bookId)
                    intent.putExtra("Type",2)
                    intent.putExtra("Count", 0)
                    context.startActivity(intent)
                }
                AutoTracker.trackClick(AutoTrackerItem.Builder()
                    .setPn("BookLastPageNewActivity")
                    .setPdt("1")
                    .setPdid(data.bookId.toString())
                    .setCol("booklist")
                    .setBtn("btnBookListMore")
                    .buildClick())
                AppClickTracker.trackView(it)
                AppMethodBeat.o(28154)
            }
        }

        AppMethodBeat.o(28158)
    }

    /**
     * 当前屏幕区域内的曝光
     */
    fun reportTrackerAt(pos: Int) {
        // pos is an index among the outer RecyclerView's currently attached child views, not an
        // adapter position. A negative pos, or one larger than the child count, returns at once. A
        // pos equal to the count finds no child, and the safe-call chain stops. When a strip is
        // found, its unreported books are reported immediately, then a scroll listener is
        // registered.
        AppMethodBeat.i(28170)
        val recyclerView: QDRecyclerView = findViewById(ViewIds.recyclerView)
        val itemCount = recyclerView.childCount
        if (pos < 0 || itemCount < pos) {
            AppMethodBeat.o(28170)
            return
        }
        findViewById<QDRecyclerView>(ViewIds.recyclerView)
            ?.getChildAt(pos)
            ?.findViewById<QDHorizontalRecyclerView>(ViewIds.innerRecyclerView)
            ?.let {
                //首次曝光上报
                (it.adapter as? InnerItemAdapter)?.reportTrackerData()
                it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        AppMethodBeat.i(28135)
                        //滚动事件上报
                        (recyclerView.adapter as? InnerItemAdapter)?.reportTrackerData()
                        AppMethodBeat.o(28135)
                    }
                })
            }
        AppMethodBeat.o(28170)
    }

    inner class OuterItemAdapter(context: Context, itemLayoutId: Int, values: MutableList<RelatedBookList>) :
        BaseRecyclerAdapter<RelatedBookList>(context, itemLayoutId, values) {
        /**
         * Fills the list name and a subtitle of author, formatted book count and formatted collect
         * count joined by middle dots. It then gives the row's strip a new horizontal layout
         * manager and a new InnerItemAdapter holding at most the first eight books, so a recycled
         * row never keeps another list's books or impression map.
         */
        @SuppressLint("SetTextI18n")
        override fun convert(holder: BaseViewHolder, position: Int, item: RelatedBookList) {
            AppMethodBeat.i(28207)
            val tvDesc = holder.getView<TextView>(R.id.tvDesc)
            val tvSubDesc = holder.getView<TextView>(R.id.tvSubDesc)
            val mInnerRecyclerView = holder.getView<QDHorizontalRecyclerView>(R.id.innerRecyclerView)

            tvDesc.text = item.name
            // Positional arguments: %1$s takes the author, %2$s the book count followed by string
            // x2, and %3$s the collect count followed by string c9d.
            val descFormat = "%1\$s \u00b7 %2\$s" + getStringById(R.string.x2) + " \u00b7 %3\$s" + getStringById(R.string.c9d)
            val item1 = NumberFormatter.formatChinese(item.bookCount)
            val item2 = NumberFormatter.formatChinese(item.collectCount)
            tvSubDesc.text = String.format(descFormat, item.authorName, item1, item2)
            mInnerRecyclerView.layoutManager = LinearLayoutManager(ctx,RecyclerView.HORIZONTAL,false)
            val adapter = InnerItemAdapter(ctx, R.layout.item_lastpage_booklist_book, item.books.take(8).toMutableList())
            adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClick(view: View, o: Any?, position: Int) {
                    AppMethodBeat.i(28132)
                    if (o !is RelatedBook) {
                        AppMethodBeat.o(28132)
                        return
                    }
                    // Book clicks open the book detail screen. The click event reads
                    // adapter.booklist at click time, and it is assigned just below, before any
                    // click can arrive.
                    QDBookDetailActivity.start(ctx,o.bookId)
                    AutoTracker.trackClick(AutoTrackerItem.Builder()
                        .setPn("BookLastPageNewActivity")
                        .setPdt("1")
                        .setPdid(lastPage?.bookId.toString())
                        .setCol("booklist")
                        .setBtn("btnBook")
                        .setDt("1")
                        .setDid(o.bookId.toString())
                        .setSpdt("4")
                        .setSpdid(adapter.booklist?.bookListId.toString())
                        .buildClick())
                    AppMethodBeat.o(28132)
                }
            })
            mInnerRecyclerView.adapter = adapter
            //写入数据
            (mInnerRecyclerView.adapter as InnerItemAdapter).booklist = item
            AppMethodBeat.o(28207)
        }
    }

    /**
     * Binds one book cover per item and records which books have been reported as impressions; the
     * outer convert sets booklist right after creating it.
     */
    inner class InnerItemAdapter(context: Context, itemLayoutId: Int, values: MutableList<RelatedBook>) :
        BaseRecyclerAdapter<RelatedBook>(context, itemLayoutId, values) {

        var booklist: RelatedBookList? = null

        //跟踪上报曝光书籍
        val trackerDataMap = mutableMapOf<RelatedBook, Boolean>()

        override fun convert(holder: BaseViewHolder, position: Int, item: RelatedBook) {
            AppMethodBeat.i(28144)
            val flContainer = holder.getView<QDUIRoundImageView>(R.id.bookCoverView)
            val addBookShelfView = holder.getView<PAGWrapperView>(R.id.addBookShelf)

            //拿到屏幕宽度（px）
            val screenWidth: Int = ScreenUtil.getScreenWidth()

            val innerPaddingLeftAndRight: Int = 56.dp

            // Holders are recycled, so the non-first branch must reset the margins to zero.
            // Otherwise a cover reused from position 0 would keep its 16dp left offset.
            if (position == 0) {
                (flContainer.layoutParams as FrameLayout.LayoutParams).setMargins(16.dp, 0, 0, 0)
            } else {
                (flContainer.layoutParams as FrameLayout.LayoutParams).setMargins(0, 0, 0, 0)
            }
            //每行显示 4 本书的封面
            val bookCoverViewWidth: Int = (screenWidth - innerPaddingLeftAndRight) / 4
            // Width is the screen width minus 56dp of padding, split four ways, and height keeps a
            // 0.76 width-to-height ratio. For example, with a 1080px screen and 56.dp at 168px,
            // each cover is (1080 − 168) / 4 = 228px wide and 228 / 0.76 = 300px tall.
            val bookCoverViewHeight = (bookCoverViewWidth / 0.76).toInt()

            flContainer.layoutParams.width = bookCoverViewWidth
            flContainer.layoutParams.height = bookCoverViewHeight

            val bookUrl: String? = BookCoverUrls.getCoverUrl(item.bookId)
            YWImageLoader.loadImage(
                flContainer, bookUrl,
                R.drawable.a8e,
                R.drawable.a8e
            )
            // Progress is 1.0 when QDBookManager reports the book as available and 0.0 otherwise.
            // flush applies it right away, so a recycled holder shows this book's state rather
            // than the previous one's.
            addBookShelfView.progress = if (QDBookManager.getInstance().isBookAvailable(item.bookId)) 1.0 else 0.0
            addBookShelfView.flush()
            // Clicks toggle shelf membership. For an available book, deleteBooks is called with a
            // label; on success the progress drops to 0.0 with a toast, and on failure only a
            // different toast appears. Every toast casts ctx to Activity, so the adapter must be
            // created with an Activity context.
            addBookShelfView.setOnClickListener {
                if (QDBookManager.getInstance().isBookAvailable(item.bookId)) {
                    if (BookDisplayHelper.deleteBooks(arrayListOf(
                            QDBookManager.getInstance().getBookByQdId(
                                item.bookId
                            )), "BookLastPageNewActivity-取消加入书架")) {
                        addBookShelfView.progress = 0.0
                        addBookShelfView.flush()
                        QDToast.show(ctx, ctx.getString(R.string.cyd), true, TextMeasureUtil.getTopOffset(ctx as Activity))
                    } else {
                        QDToast.show(ctx, ctx.getString(R.string.cyf), true, TextMeasureUtil.getTopOffset(ctx as Activity))
                    }
                } else {
                    // Adding builds a minimal BookItem with id, name, level and type "qd", and
                    // handles the result on the main thread. Progress becomes 1.0 only when the
                    // emitted value is true. Otherwise the button keeps its state and a different
                    // toast is shown.
                    QDBookManager.getInstance().addBook(BookItem().apply {
                        QDBookId = item.bookId
                        BookName = item.bookName
                        BookLevel = item.bookLevel
                        Type = "qd"
                    }, false).observeOnMainSingle().subscribe(
                        Consumer {
                            if (it) {
                                addBookShelfView.progress = 1.0
                                addBookShelfView.flush()
                                addBookShelfView.addAnimatorListener(object : Animator.AnimatorListener {
                                    override fun onAnimationRepeat(animation: Animator?) {
                                    }

                                    override fun onAnimationEnd(animation: Animator?) {
                                    }

                                    override fun onAnimationCancel(animation: Animator?) {
                                    }

                                    override fun onAnimationStart(animation: Animator?) {
                                    }

                                })
                                QDToast.show(ctx, ctx.getString(R.string.b1_), true, TextMeasureUtil.getTopOffset(ctx as Activity))
                            } else {
                                QDToast.show(ctx, ctx.getString(R.string.b1b), false, TextMeasureUtil.getTopOffset(ctx as Activity))
                            }
                        })
                }
                AppClickTracker.trackView(it)
            }
            //添加上报了曝光数据
            val value = trackerDataMap[item]
            // A book is recorded as unreported only the first time it is bound. Existing entries,
            // reported or not, are left alone, so rebinding a book after scrolling never causes a
            // second impression.
            if (value == null) {
                trackerDataMap[item] = false
            }
            AppMethodBeat.o(28144)
        }

        /**
         * Sends a column impression for every entry still false, using the last-page book as page
         * id, the book as data id and booklist as secondary id, then flips that entry to true. For
         * example, once covers 0–3 are bound and reported and scrolling binds cover 4, the next
         * call sends only cover 4.
         */
        fun reportTrackerData() {
            AppMethodBeat.i(28192)
            for (entry in trackerDataMap) {
                if (entry.value) continue
                val key = entry.key
                AutoTracker.trackColumn(
                    AutoTrackerItem.Builder()
                        .setPn("BookLastPageNewActivity")
                        .setPdt("1")
                        .setPdid(lastPage?.bookId.toString())
                        .setCol("booklist")
                        .setDt("1")
                        .setDid(key.bookId.toString())
                        .setSpdt("4")
                        .setSpdid(booklist?.bookListId.toString())
                        .buildCol())
                trackerDataMap[key] = true
            }
            AppMethodBeat.o(28192)
        }
    }
}
