/*
 * Shows a paged list of books under one tag, loaded from a server call keyed by the book id and
 * tag id taken from the launching intent. onCreate reads the intent extras, then setupWidget
 * attaches the adapter and the refresh and load-more listeners, and only then is the first request
 * made. getDataSource writes the shared state (row list, tag name, tag description, feedback URL)
 * that the inner adapter reads when it binds the header and the rows. Each row's button either
 * opens the book for reading or adds it to the shelf, depending on what QDBookManager reports at
 * the moment of the click.
 */
package com.jaltelio.QDReader.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.util.BookCoverUrls
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.bll.manager.QDBookManager
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.rx.observeOnMain
import com.jaltelio.QDReader.core.util.ResourceUtil
import com.jaltelio.QDReader.core.util.TextMeasureUtil
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.BookItem
import com.jaltelio.QDReader.repository.entity.BookLabelItem
import com.jaltelio.QDReader.ui.QDTopBarBaseActivity
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import com.tencent.matrix.trace.core.AppMethodBeat
import com.trello.rxlifecycle3.android.ActivityEvent
import com.ixlefen.component.imageloader.YWImageLoader
import com.yw.baseutil.qdutils.NumberUtils
import io.reactivex.android.schedulers.AndroidSchedulers

class LabelBookListActivity : QDTopBarBaseActivity() {
    /**
     * Created in setupWidget over mItems, so changing mItems and then calling notifyDataSetChanged
     * is how new pages reach the screen.
     */
    private var mAdapter: BookLabelAdapter? = null
    private var mBookId: Long = 0
    /**
     * One-based page index; it stays 0 until the first refresh sets it to 1.
     */
    private var mPageNum: Int = 0
    /**
     * Read from the intent with a default of 0; sent with every page request and written into both
     * click-tracking events.
     */
    var mTagId: Long = 0
    /**
     * This same list object is handed to the adapter, so it is only ever cleared or appended to
     * here and never reassigned.
     */
    private var mItems: MutableList<BookLabelItem> = mutableListOf()
    /**
     * Rewritten on every successful page; the adapter shows its header row only while this is
     * non-empty.
     */
    private var mBookLabelDesc: String = ""
    /**
     * Starts from the intent's tag name when one was given; the server's tag name fills it only
     * while it is still empty.
     */
    private var mBookLabelName: String = ""
    /**
     * Taken from each successful response and opened when the title area is tapped.
     */
    private var mFeedBackUrl: String = ""

    /**
     * Read from the intent once, on first use; it is the fallback description when the server
     * sends none.
     */
    private val mTagDesc: String? by lazy {
        AppMethodBeat.i(35749)
        val tagDesc = intent.getStringExtra(EXTRA_TAG_DESC)
        AppMethodBeat.o(35749)
        return@lazy tagDesc
    }

    @SuppressLint("CheckResult")
    private fun getDataSource(isRefresh: Boolean) {
        AppMethodBeat.i(33792);
        // A refresh restarts at page 1 and every load-more asks for the next page of 20. The
        // counter advances before the request and steps back if a load-more fails.
        if (isRefresh) {
            mPageNum = 1
        } else {
            mPageNum += 1
        }

        // Worked example: a refresh asks for page 1, and two load-mores ask for pages 2 and 3; if
        // page 3 fails, the counter returns to 2, so the next load-more asks for page 3 again.
        RetrofitManager.getServiceF()
                .getBookTagInfo(mBookId, mTagId, mPageNum, 20)
                .compose(RxTransformers.extractServerData())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOnMain()
                .subscribe({ bookLabelConcat ->
                    val recyclerView: QDSuperRefreshLayout = findViewById(ViewIds.recyclerView)
                    recyclerView.setRefreshing(false)
                    val bookLabelItems = bookLabelConcat.bookLabelItems
                    // A name passed in the intent wins; for example, after startWithTagDesc, which
                    // passes no name, the title comes from the server's tagName.
                    if (mBookLabelName.isEmpty()) {
                        mBookLabelName = bookLabelConcat.tagName
                    }
                    mTopBar.setTitle(mBookLabelName)
                    // A null or empty server description falls back to the description passed in
                    // the intent.
                    mBookLabelDesc = if (bookLabelConcat.tagDesc.isNullOrEmpty()) {
                        mTagDesc!!
                    } else bookLabelConcat.tagDesc
                    mFeedBackUrl = bookLabelConcat.feedBackUrl
                    if (bookLabelItems != null && bookLabelItems.isNotEmpty()) {
                        if (isRefresh) {
                            // A refresh that returns new rows replaces the old rows; an empty
                            // refresh clears them below.
                            mItems.clear()
                        }
                        mItems.addAll(bookLabelItems)
                        mAdapter?.notifyDataSetChanged()
                        // A non-empty page reports load-more as not complete, while an empty
                        // load-more page below reports it as complete, so an empty page is what
                        // ends paging.
                        recyclerView.setLoadMoreComplete(false)
                    } else {
                        if (isRefresh) {
                            mItems.clear()
                            mAdapter?.notifyDataSetChanged()
                            // An empty first page clears any earlier rows and shows the empty
                            // state that was configured in setupWidget.
                            recyclerView.showEmptyData()
                        } else {
                            recyclerView.setLoadMoreComplete(true)
                        }
                    }
                }, {
                    // Only a failed load-more steps the page back, and never below 1; a failed
                    // refresh leaves the counter at 1.
                    if (!isRefresh && mPageNum > 1) {
                        mPageNum -= 1
                    }
                    val recyclerView: QDSuperRefreshLayout = findViewById(ViewIds.recyclerView)
                    // The throwable's message, which may be null, is passed to the layout's error
                    // state.
                    recyclerView.setLoadingError(it.message)
                })
        AppMethodBeat.o(33792);
    }

    private fun setupWidget() {
        AppMethodBeat.i(33786);
        mTopBar?.addBackButton()?.setOnClickListener {
            AppMethodBeat.i(35292);
            finish()
            AppClickTracker.trackView(it)
            AppMethodBeat.o(35292);
        }
        val titleLayout: ConstraintLayout = findViewById(ViewIds.titleLayout)
        titleLayout.setOnClickListener {
            AppMethodBeat.i(34675);
            // Opens whatever feedback URL the latest successful response supplied.
            openInternalUrl(mFeedBackUrl)
            AppClickTracker.trackView(it)
            AppMethodBeat.o(34675);
        }
        val iv_jiantou: ImageView = findViewById(ViewIds.ivJiantou)
        // The icon drawable is tinted with a color resource before it is set on the image view.
        val jiantouDrawable = DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_youjiantou, R.color.a2a)
        iv_jiantou.setImageDrawable(jiantouDrawable)
        val recyclerView: QDSuperRefreshLayout = findViewById(ViewIds.recyclerView)
        if (recyclerView != null) {
            recyclerView.setIsEmpty(false)
            // The adapter wraps mItems directly, so rows added by getDataSource show after
            // notifyDataSetChanged.
            mAdapter = BookLabelAdapter(this, R.layout.item_book_label_list, mItems)
            recyclerView.setEmptyLayoutPaddingTop(0)
            // Sets the text and icon shown when a refresh returns no rows.
            recyclerView.setEmptyIconAndText(ResourceUtil.getStringById(R.string.d9z), R.drawable.v7_ic_empty_book_or_booklist, false)
            recyclerView.setAdapter(mAdapter)

            if (mAdapter != null) {
                // Tapping a row opens the book's detail page and logs a click carrying the tag id
                // and the book id.
                mAdapter?.setOnItemClickListener(object: BaseRecyclerAdapter.OnItemClickListener {
                    override fun onItemClick(view: View?, o: Any?, i: Int) {
                        AppMethodBeat.i(35116);
                        val item = o as BookLabelItem
                        QDBookDetailActivity.start(this@LabelBookListActivity, item.bookId)
                        AutoTracker.trackClick(AutoTrackerItem.Builder()
                                .setPn(tag)
                                .setBtn("layoutItem")
                                .setPdt("6")
                                .setPdid(mTagId.toString())
                                .setDt("1")
                                .setDid(item.bookId.toString())
                                .buildClick()
                        )
                        AppMethodBeat.o(35116);
                    }
                })
            }
            // Puts the layout into its loading state before the first request, which onCreate
            // makes right after this method returns.
            recyclerView.showLoading()
            // Pull-to-refresh restarts at page 1, and load-more fetches the next page; both go
            // through getDataSource.
            recyclerView.setOnRefreshListener({
                AppMethodBeat.i(34149);
                getDataSource(true)
                AppMethodBeat.o(34149);
            })
            recyclerView.setOnLoadMoreListener({
                AppMethodBeat.i(31955);
                getDataSource(false)
                AppMethodBeat.o(31955);
            })
        }
        AppMethodBeat.o(33786);
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(33738);
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_book_label_list)
        // The tag name is optional; both ids default to 0 when missing.
        val tagName = intent.getStringExtra(EXTRA_TAG_NAME)
        if (null != tagName) mBookLabelName = tagName
        mTagId = intent.getLongExtra(EXTRA_TAG_ID, 0)
        mBookId = intent.getLongExtra(EXTRA_BOOK_ID, 0)
        // setupWidget has to run before the first request so that the adapter and listeners are in
        // place when the response arrives.
        setupWidget()
        getDataSource(true)

        // Both ids are passed to configActivityData as strings in a map.
        val map = mutableMapOf<String, Any?>()
        map["mTagId"] = mTagId.toString()
        map["mBookId"] = mBookId.toString()
        configActivityData(this, map)

        AppMethodBeat.o(33738);
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Forwards each focus change, together with this activity, to AppMethodBeat.
        AppMethodBeat.at(this, hasFocus)
    }

    companion object {
        const val EXTRA_TAG_ID = "EXTRA_TAG_ID"
        const val EXTRA_TAG_DESC = "EXTRA_TAG_DESC"
        const val EXTRA_TAG_NAME = "EXTRA_TAG_NAME"
        const val EXTRA_BOOK_ID = "EXTRA_BOOK_ID"

        @JvmStatic
        fun startWithTagDesc(context: Context, bookId: Long, tagId: Long, tagDesc: String) {
            AppMethodBeat.i(31905);
            val intent = Intent(context, LabelBookListActivity::class.java)
            intent.putExtra(EXTRA_TAG_ID, tagId)
            intent.putExtra(EXTRA_TAG_DESC, tagDesc)
            intent.putExtra(EXTRA_BOOK_ID, bookId)
            context.startActivity(intent)
            AppMethodBeat.o(31905);
        }

        @JvmStatic
        fun startWithTagName(context: Context, bookId: Long, tagId: Long, tagName: String, tagDesc: String) {
            AppMethodBeat.i(31896);
            val intent = Intent(context, LabelBookListActivity::class.java)
            intent.putExtra(EXTRA_TAG_ID, tagId)
            intent.putExtra(EXTRA_TAG_DESC, tagDesc)
            intent.putExtra(EXTRA_TAG_NAME, tagName)
            intent.putExtra(EXTRA_BOOK_ID, bookId)
            context.startActivity(intent)
            AppMethodBeat.o(31896);
        }

        @JvmStatic
        fun start(context: Context, bookId: Long, tagId: Long, tagName: String, tagDesc: String) {
            AppMethodBeat.i(33881);
            startWithTagName(context, bookId, tagId, tagName, tagDesc)
            AppMethodBeat.o(33881);
        }

        @JvmStatic
        fun start(context: Context, bookId: Long, tagId: Long, tagDesc: String) {
            AppMethodBeat.i(33886);
            startWithTagDesc(context, bookId, tagId, tagDesc)
            AppMethodBeat.o(33886);
        }
    }

    /**
     * An inner class, so it reads the activity's current name, description and tag id whenever it
     * binds.
     */
    inner class BookLabelAdapter @JvmOverloads constructor(context: Context, itemLayoutId: Int, values: List<BookLabelItem>) : BaseRecyclerAdapter<BookLabelItem>(context, itemLayoutId, values){
        override fun getHeaderItemCount(): Int {
            AppMethodBeat.i(32784);
            // The header row count is 1 when there is a description and 0 otherwise; because the
            // description is set before notifyDataSetChanged, the header appears with the same
            // page.
            val i = if (mBookLabelDesc.isNotEmpty()) 1 else 0
            AppMethodBeat.o(32784);
            return i
        }

        override fun onBindHeaderItemViewHolder(headerViewHolder: RecyclerView.ViewHolder, position: Int) {
            AppMethodBeat.i(32776);
            val baseViewHolder = headerViewHolder as BaseViewHolder
            val tvTagName: TextView = baseViewHolder.getView(R.id.tvTagName) as TextView
            val tvTagDesc: TextView = baseViewHolder.getView(R.id.tvTagDesc) as TextView
            tvTagName.setText(mBookLabelName)
            tvTagDesc.setText(mBookLabelDesc)
            AppMethodBeat.o(32776);
        }

        override fun onCreateHeaderItemViewHolder(parent: ViewGroup?, headerViewType: Int): RecyclerView.ViewHolder {
            AppMethodBeat.i(32761);
            // The header layout is inflated without a parent view.
            val view = LayoutInflater.from(ctx).inflate(R.layout.item_book_label_head, null)
            val headerViewHolder = BaseViewHolder(view)
            AppMethodBeat.o(32761);
            return headerViewHolder
        }

        override fun convert(holder: BaseViewHolder, position: Int, item: BookLabelItem) {
            AppMethodBeat.i(32818);
            val ivBookCover: ImageView = holder.getView(R.id.ivBookCover) as ImageView
            val tvBookName: TextView = holder.getView(R.id.tvBookName) as TextView
            val tvBookDesc: TextView = holder.getView(R.id.tvBookDesc) as TextView
            val tvBookTag: TextView = holder.getView(R.id.tvBookTag) as TextView
            val addBookShelf: QDUIButton = holder.getView(R.id.addBookShelf) as QDUIButton
            // The cover URL is built from the book id alone.
            val bookCoverUrl = BookCoverUrls.getCoverUrl(item.bookId)
            YWImageLoader.loadImage(ivBookCover, bookCoverUrl, R.drawable.a8e, R.drawable.a8e);
            tvBookName.setText(item.bookName)
            tvBookDesc.setText(item.description)
            // Builds the info line as author, separator, category, separator, status, separator,
            // formatted word count, then a closing suffix string.
            val stringBuffer = StringBuffer()
            stringBuffer.append(item.authorName).append(
                this@LabelBookListActivity.getString(R.string.afe)).append(
                item.categoryName).append(
                this@LabelBookListActivity.getString(R.string.afe)).append(
                item.bookStatus).append(
                this@LabelBookListActivity.getString(R.string.afe)).append(
                NumberUtils.formatCount(this@LabelBookListActivity, item.wordsCount.toLong())).append(
                this@LabelBookListActivity.getString(R.string.dd2))
            tvBookTag.setText(stringBuffer.toString())
            // Sets the button's label and state from whether the book is available at bind time:
            // state 0 when it is available and state 1 when it is not.
            val isBookAvailable: Boolean = QDBookManager.getInstance().isBookAvailable(item.bookId)
            if (isBookAvailable) {
                addBookShelf.setText(this@LabelBookListActivity.getString(R.string.b8f))
                addBookShelf.setButtonState(0)
            } else {
                addBookShelf.setText(this@LabelBookListActivity.getString(R.string.b19))
                addBookShelf.setButtonState(1)
            }
            addBookShelf.setOnClickListener{
                AppMethodBeat.i(31971);

                // Availability is checked again at click time, because the book may have been
                // added since this row was bound.
                val isBookAvailable: Boolean = QDBookManager.getInstance().isBookAvailable(item.bookId)
                if (isBookAvailable) {
                    // Opens the reader with the book id and a "from" extra.
                    val intent = Intent()
                    intent.putExtra("QDBookId", item.bookId)
                    intent.putExtra("from", "BookLookForDetailActivity")
                    openReadingActivity(intent)
                } else {
                    // Adds a minimal BookItem with only the id, name and type set; the result is
                    // handled on the main thread.
                    QDBookManager.getInstance().addBook(BookItem().apply {
                        QDBookId = item.bookId
                        BookName = item.bookName
                        Type = "qd"
                    }, false).observeOn(AndroidSchedulers.mainThread()).subscribe { added: Boolean ->
                        AppMethodBeat.i(33784);
                        if (added) {
                            QDToast.show(this@LabelBookListActivity, getString(R.string.b1_), true, TextMeasureUtil.getToastOffset(this@LabelBookListActivity))
                            // On success the button switches to the same label and state that an
                            // available book gets at bind time; on failure it stays unchanged.
                            addBookShelf.setText(getString(R.string.b8f))
                            addBookShelf.setButtonState(0)
                        } else {
                            QDToast.show(this@LabelBookListActivity, getString(R.string.b1b), false, TextMeasureUtil.getToastOffset(this@LabelBookListActivity))
                        }
                        AppMethodBeat.o(33784);
                    }
                }
                // The shelf-button click is logged in both branches, whether it opened the reader
                // or started an add.
                AutoTracker.trackClick(AutoTrackerItem.Builder()
                        .setPn(tag)
                        .setBtn("addBookShelf")
                        .setPdt("6")
                        .setPdid(mTagId.toString())
                        .setDt("1")
                        .setDid(item.bookId.toString())
                        .buildClick()
                )
                AppClickTracker.trackView(it)
                AppMethodBeat.o(31971);
            }
            AppMethodBeat.o(32818);
        }
    }
}
