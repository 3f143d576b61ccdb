/*
 * Shows a bottom sheet that lists books recommended for a live session and lets the user add them
 * to the shelf or open their details. start puts a room id and session id into an Intent, and
 * onViewInject reads them back. onViewInject then inflates the sheet, lets the content draw behind
 * a transparent status bar, wraps the content root in an insets-applying frame, wires the list
 * through initView and finally calls getData. getData fetches the list for mSessionId, stores it
 * in dataList and gives it to the lazily built adapter, whose convert binds each row and sends
 * tracking events. dataList is shared by the adapter, the fetch result and the item click handler,
 * which finds the tapped book by its position.
 */
package com.jaltelio.QDReader.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.util.BookCoverUrls
import com.qd.ui.component.widget.QDUIBookCoverView
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.qd.ui.component.widget.windowinset.QDUIApplyWindowInsetsFrameLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.bll.manager.QDBookManager
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.component.rx.observeOnMainSingle
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.live.api.LiveApiProxy
import com.jaltelio.QDReader.live.entity.BookInfo
import com.jaltelio.QDReader.repository.entity.BookItem
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import com.tencent.matrix.trace.core.AppMethodBeat

class BookRecommendSheetActivity : BaseBottomSheetActivity() {
    /**
     * Holds the last fetched list and stays null until getData succeeds; the item click handler
     * reads rows from here, so it must always match the adapter's values.
     */
    var dataList: List<BookInfo>? = null
    var mSessionId: Long = 0
    var mRoomId: String = ""

    /**
     * Separator placed around each value in the category and status line; lazy, so the resource is
     * read on the first bind and not at construction.
     */
    private val strDot: String by lazy {
        getStringById(R.string.afe)
    }

    /**
     * Built on first access, which is setAdapter in initView; dataList is still null then, so the
     * rows only appear once getData replaces the adapter's values.
     */
    private val mAdapter: BaseRecyclerAdapter<BookInfo>
            by lazy {
                object :
                    BaseRecyclerAdapter<BookInfo>(
                        this,
                        R.layout.layout_item_book_recommend, dataList
                    ) {

                    /**
                     * Binds one row; a null holder skips everything, and a null bean leaves the
                     * recycled views showing whatever they held before.
                     */
                    override fun convert(holder: BaseViewHolder?, position: Int, bean: BookInfo?) {
                        if (holder != null) {
                            val bookCover = holder.getView<QDUIBookCoverView>(R.id.bookCover)
                            val tvBookName = holder.getView<TextView>(R.id.tvBookName)
                            val btnAddBookShelf = holder.getView<QDUIButton>(R.id.btnAddBookShelf)
                            val tvBookWords = holder.getView<TextView>(R.id.tvBookWords)
                            val tvBookBase = holder.getView<TextView>(R.id.tvBookBase)
                            val tvBookAuthor = holder.getView<TextView>(R.id.tvBookAuthor)
                            val tvBookDes = holder.getView<TextView>(R.id.tvBookDes)

                            if (bean != null) {
                                bookCover.updateBookInfo(
                                    QDUIBookCoverView.BookInfo2(
                                        BookCoverUrls.getSmallCoverUrl(bean.BookId),
                                        1
                                    )
                                )
                                // The shelf state is read at bind time and captured by the click
                                // listener below, so it stays stale until the row is bound again.
                                val isAvailable =
                                    QDBookManager.getInstance().isBookAvailable(bean.BookId)
                                btnAddBookShelf.setButtonState(if (isAvailable) 1 else 0)
                                btnAddBookShelf.setText(getStringById(if (isAvailable) R.string.d19 else R.string.b19))
                                tvBookName.text = bean.BookName
                                tvBookDes.text = bean.Description
                                tvBookAuthor.text = bean.AuthorName
                                // Each value is wrapped by the separator, so category A and status
                                // B give strDot A strDot B strDot.
                                tvBookBase.text =
                                    "$strDot${bean.CategoryName}$strDot${bean.ActionStatus}$strDot"
                                // Word count formatted by NumberFormatter.formatChinese, followed
                                // by the unit string.
                                tvBookWords.text = "${NumberFormatter.formatChinese(bean.WordsCount)}${getStringById(
                                    R.string.dd2
                                )}"
                                // The book is added only when it is not already on the shelf, but
                                // the click is tracked on every tap, including taps on an already
                                // added book.
                                btnAddBookShelf.setOnClickListener {
                                    if (!isAvailable) {
                                        val bookItem = BookItem()
                                        bookItem.QDBookId = bean.BookId
                                        bookItem.Author = bean.AuthorName
                                        bookItem.BookStatus = bean.ActionStatus
                                        // Once the book is stored, notifyDataSetChanged on the
                                        // main thread rebinds rows with the updated shelf state
                                        // and the button flips to its added label.
                                        QDBookManager.getInstance().addBook(bookItem, false)
                                            .observeOnMainSingle()
                                            .subscribe { _ -> notifyDataSetChanged() }
                                    }

                                    AutoTracker.track(
                                        AutoTrackerItem.Builder()
                                            .setPn(tag)
                                            .setPdt("55")
                                            .setBtn("btnAddBookShelf")
                                            .setDt("1")
                                            .setCol("zhibobook")
                                            .setDid(bean.BookId.toString())
                                            .setPdid(mRoomId)
                                            .buildClick()
                                    )
                                }

                                // A page event is sent on every bind, so a row scrolled out of
                                // view and bound again is reported again.
                                AutoTracker.track(
                                    AutoTrackerItem.Builder()
                                        .setPn(tag)
                                        .setPdt("55")
                                        .setPdid(mRoomId)
                                        .setCol("zhibobook")
                                        .setDt("1")
                                        .setDid(bean.BookId.toString())
                                        .buildPage()
                                )
                            }
                        }
                    }
                }
            }

    lateinit var recyclerView: QDSuperRefreshLayout
    /**
     * The loading state is shown first, and success or error replaces it; the request uses
     * mSessionId, so the extras must be read before this is called.
     */
    private fun getData() {
        recyclerView.showLoading()
        LiveApiProxy.getRecommendBookList(mSessionId)
            .compose(bindToLifecycle())
            .netToMain()
            .subscribe(object : QDBaseObserver<List<BookInfo>>() {
                override fun onHandleSuccess(data: List<BookInfo>?) {
                    // dataList and the adapter get the same list, so a position from an item click
                    // maps to the row that is shown.
                    dataList = data
                    mAdapter.values = dataList
                    mAdapter.notifyDataSetChanged()
                    // A null or empty result shows the empty state; any other result only turns
                    // off the refresh indicator.
                    if (data.isNullOrEmpty()) {
                        recyclerView.showEmptyData()
                    } else {
                        recyclerView.setRefreshing(false)
                    }
                }

                override fun onHandleError(errorCode: Int, errorMessage: String?): Boolean {
                    // The server message goes into the layout's error state, and whether the error
                    // counts as handled is left to the base observer.
                    recyclerView.setLoadingError(errorMessage)
                    return super.onHandleError(errorCode, errorMessage)
                }
            })
    }

    /**
     * Pull-to-refresh and load-more are both off because the list is fetched once; the close icon
     * and the root view each close the sheet.
     */
    private fun initView(view: View) {
        recyclerView = view.findViewById<QDSuperRefreshLayout>(R.id.recyclerView)
        recyclerView.setRefreshEnable(false)
        recyclerView.setLoadMoreEnable(false)
        recyclerView.setLayoutManager(LinearLayoutManager(this, RecyclerView.VERTICAL, false))
        recyclerView.setAdapter(mAdapter)
        view.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            finish()
        }

        view.findViewById<View>(R.id.rootView).setOnClickListener {
            finish()
        }

        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, data: Any?, position: Int) {
                // getOrNull ignores a position outside the list, for example position 5 when three
                // books are loaded, so the click does nothing.
                dataList?.getOrNull(position)
                    ?.let {
                        QDBookDetailActivity.start(this@BookRecommendSheetActivity, it.BookId)
                        AutoTracker.track(
                            AutoTrackerItem.Builder()
                                .setPn(tag)
                                .setPdt("55")
                                .setBtn("rootView")
                                .setDt("1")
                                .setCol("zhibobook")
                                .setDid(it.BookId.toString())
                                .setPdid(mRoomId)
                                .buildClick()
                        )
                    }
            }
        })
    }

    override fun onViewInject(inflater: LayoutInflater, container: ViewGroup) {
        // The window background is set before the sheet layout is inflated into the container.
        window.setBackgroundDrawableResource(R.color.i2)

        val include = inflater.inflate(R.layout.activity_book_sheet, container)

        // On API 21 and later the layout extends under the status bar, which is made transparent,
        // and the stable flag keeps the insets from changing as the bars show or hide.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window.decorView
            val option = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            decorView.systemUiVisibility = option
            window.statusBarColor = Color.TRANSPARENT
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // wrap the content root so that it receives the window insets
        val decorWrapper = window.decorView.findViewById<ViewGroup>(android.R.id.content)
        // The content root is detached before it is re-added, because a view can hold only one
        // parent; -1 is MATCH_PARENT, so both the wrapper and the root fill the content area.
        val root = decorWrapper.getChildAt(0)
        decorWrapper.removeView(root)
        val insetsFit =
            QDUIApplyWindowInsetsFrameLayout(this)
        insetsFit.addView(root, ViewGroup.LayoutParams(-1, -1))
        decorWrapper.addView(insetsFit, ViewGroup.LayoutParams(-1, -1))

        // A missing session id reads as 0; both ids are read before initView and getData, because
        // the fetch uses mSessionId and every tracking event uses mRoomId.
        mSessionId = intent.getLongExtra("SessionId", 0);
        mRoomId = intent.getStringExtra("RoomId")
        initView(include)
        getData()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Each focus change is passed to AppMethodBeat after the default handling.
        AppMethodBeat.at(this, hasFocus)
    }

    companion object {
        @JvmStatic
        fun start(context: Context, roomId: String, sessionId: Long) {
            val intent = Intent(context, BookRecommendSheetActivity::class.java)
            intent.putExtra("SessionId", sessionId);
            intent.putExtra("RoomId", roomId)
            context.startActivity(intent)
        }
    }
}
