/*
 * Shows the user's bookshelf as a grid of tickable books, limits how many can be ticked, and
 * returns the chosen book ids to the calling activity as a JSON-style string array. The caller
 * launches it through start(), which packs the title, subtitle, confirm text, filter type and
 * maximum count into the intent. onCreate reads these values, then initView builds the grid and a
 * disabled bottom button, and loadBooks fetches shelf items on the IO pool and hands them back on
 * the main thread. Every check or uncheck updates mSelectedBookIds and calls bindView, which
 * refreshes the grid, recomputes whether more books may be picked and enables the button. The
 * button opens a confirm dialog, and its right action sets RESULT_OK with the ids and finishes.
 */
package com.jaltelio.QDReader.ui.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.QDUIFloatingButton
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.component.bll.manager.BookShelfManager
import com.jaltelio.QDReader.core.ActivityHandler
import com.jaltelio.QDReader.core.ApplicationContext
import com.jaltelio.QDReader.core.thread.ThreadPools
import com.jaltelio.QDReader.core.util.ClickGuard
import com.jaltelio.QDReader.core.util.ScreenUtil
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.core.util.inflateLayout
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.repository.entity.BookShelfItem
import com.jaltelio.QDReader.repository.entity.BookStatistics
import com.jaltelio.QDReader.ui.adapter.BookShelfBaseAdapter
import com.jaltelio.QDReader.ui.adapter.BookShelfGridAdapter
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlin.jvm.JvmStatic

class BookSelectionActivity : BaseActivity(), View.OnClickListener {
    /**
     * Passed to BookStatistics in loadBooks. onCreate overwrites it from the intent, and the
     * intent lookup also falls back to 11.
     */
    private var mBookFilterType: Int = 11
    /**
     * Looked up lazily, so nothing may touch it before setContentView in onCreate. Building
     * mRecyclerViewAdapter also reads it, to set padding.
     */
    private val mRecyclerView by lazy {
        AppMethodBeat.i(32132)
        AppMethodBeat.i(32138)

        val view = findViewById<QDSuperRefreshLayout>(R.id.qdRefreshRecycleView).apply {
            val color = getThemeColor(R.color.a3b)
            setBackgroundColor(color)
        }

        AppMethodBeat.o(32138)
        AppMethodBeat.o(32132)

        return@lazy view
    }
    /**
     * Null until initView inflates it, which is why bindBottomView reaches it only through safe
     * calls.
     */
    private var mQDBottomBtn: QDUIFloatingButton? = null
    private val mRecyclerViewAdapter by lazy {
        AppMethodBeat.i(35880)
        AppMethodBeat.i(35910)

        val adapter = object : BookShelfGridAdapter(this@BookSelectionActivity, true, false) {
            // Once the limit is reached (mCanSelectMore false), books whose id is not in
            // mSelectedBookIds fade to 0.4 alpha, so only the chosen ones look active. A position
            // with no item or no bookItem is compared as "-1".
            override fun onBindContentItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
                AppMethodBeat.i(33278)

                super.onBindContentItemViewHolder(holder, position)

                holder?.itemView?.apply {
                    alpha = if (mCanSelectMore) {
                        1F
                    } else {
                        if ((mSelectedBookIds.contains(mBookShelfItems.getOrNull(position)?.bookItem?.QDBookId?.toString()
                                        ?: "-1"))) {
                            1F
                        } else {
                            0.4F
                        }
                    }
                }

                AppMethodBeat.o(33278)
            }

            // INVISIBLE keeps the footer's space in the layout while hiding its content.
            override fun onBindFooterItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
                AppMethodBeat.i(33287)

                super.onBindFooterItemViewHolder(holder, position)
                holder?.itemView?.apply {
                    visibility = View.INVISIBLE
                }

                AppMethodBeat.o(33287)
            }
        }

        // Side padding taken from the width left over by three 88dp columns
        val space = (ScreenUtil.getScreenWidth() - intToPixels(88) * 3) / 8
        mRecyclerView.setPadding(space, 0, space, 0)
        // Worked example, assuming a 1080px screen and intToPixels(88) returning 264: the leftover
        // width is 1080 - 792 = 288, so space is 36, and itemWidth is (1080 - 72) / 3 = 336.
        val itemWidth = (ScreenUtil.getScreenWidth() - space * 2) / 3
        adapter.setItemWidth(itemWidth)
        // loadBooks later clears and refills mBookShelfItems in place rather than calling setData
        // again, and then relies on notifyDataSetChanged.
        adapter.setData(mBookShelfItems)

        adapter.setBookShelfBaseAdapterCallBack(object : BookShelfBaseAdapter.BookShelfBaseAdapterCallBack {
            override fun onSelectionCleared() {
                // ignore
            }

            // Ids are kept as decimal strings, the same form compared in
            // onBindContentItemViewHolder and joined in executeAction. Removing an id that is not
            // present changes nothing.
            override fun onBookChecked(QDBookId: Long, isChecked: Boolean) {
                AppMethodBeat.i(33228)
                if (isChecked) {
                    mSelectedBookIds.add("$QDBookId")
                } else {
                    mSelectedBookIds.remove("$QDBookId")
                }

                bindView()
                AppMethodBeat.o(33228)
            }

            override fun onItemAction(item: BookShelfItem, position: Int) {
                AppMethodBeat.i(33239)
                AppMethodBeat.o(33239)
            }

            override fun onBookDownloadCleared(QDBookId: Long) {
                // ignore
            }

            override fun stopDownload() {
                // ignore
            }
        })

        AppMethodBeat.o(35910)
        AppMethodBeat.o(35880)

        return@lazy adapter
    }
    private val mBookShelfItems by lazy {
        AppMethodBeat.i(32046)
        AppMethodBeat.i(32047)

        val items = arrayListOf<BookShelfItem>()

        AppMethodBeat.o(32047)
        AppMethodBeat.o(32046)

        return@lazy items
    }
    /**
     * Keeps ids in the order they were ticked, and executeAction writes them out in that order.
     */
    private val mSelectedBookIds by lazy {
        AppMethodBeat.i(35822)
        AppMethodBeat.i(35830)

        val items = arrayListOf<String>()

        AppMethodBeat.o(35830)
        AppMethodBeat.o(35822)

        return@lazy items
    }
    /**
     * Replaced in onCreate, where the intent default is 0 and any non-positive count becomes
     * Int.MAX_VALUE.
     */
    private var mMaxSelectionCount = 1
    private var mDialogTitle: String? = ""

    init {
        AppMethodBeat.i(32870)
        AppMethodBeat.o(32870)
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity,
                  title: String?,
                  subTitle: String?,
                  confirmText: String?,
                  filterType: Int,
                  maxCount: Int,
                  requestCode: Int) {
            AppMethodBeat.i(32342)

            val intent = Intent()
            // A null or blank title or confirm text is replaced by a string resource. SubTitle is
            // passed as given and may be null.
            intent.putExtra("Title", if (title.isNullOrBlank()) ApplicationContext.getInstance().getString(R.string.w6) else title)
            intent.putExtra("SubTitle", subTitle)
            intent.putExtra("DialogTitle", if (confirmText.isNullOrBlank()) ApplicationContext.getInstance().getString(R.string.chb) else confirmText)
            intent.putExtra("FilterType", filterType)
            intent.putExtra("MaxCount", maxCount)
            intent.setClass(activity, BookSelectionActivity::class.java)
            // The selection comes back to the caller's onActivityResult under requestCode, once
            // executeAction sets the result.
            activity.startActivityForResult(intent, requestCode)
            activity.overridePendingTransition(R.anim.bx, R.anim.an);

            AppMethodBeat.o(32342)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(32661)

        super.onCreate(savedInstanceState)

        showToolbar(true)

        setContentView(R.layout.qd_common_layout)

        if (intent != null) {
            setTitle(intent.getStringExtra("Title"))
            intent.getStringExtra("SubTitle")?.also {
                if (it.isNotBlank()) {
                    setSubTitle(it)
                }
            }

            mDialogTitle = intent.getStringExtra("DialogTitle")

            mBookFilterType = intent.getIntExtra("FilterType", 11)
            mMaxSelectionCount = intent.getIntExtra("MaxCount", 0)
        }

        // A count of zero or less means no limit. With Int.MAX_VALUE, size < max always holds, so
        // items are never dimmed.
        if (mMaxSelectionCount <= 0) {
            mMaxSelectionCount = Int.MAX_VALUE
        }

        // initView must run first because loadBooks' main-thread callback calls bindBottomView,
        // which uses the button created here.
        initView()
        loadBooks()

        configActivityData(this, hashMapOf())

        AppMethodBeat.o(32661)
    }

    private fun initView() {
        AppMethodBeat.i(32736)

        findViewById<View>(R.id.layoutTitleBar).also {
            it.visibility = View.GONE
        }

        setLeftButtonIcon(DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_guanbi, R.color.a2a))

        mRecyclerView.apply {
            (layoutParams as? RelativeLayout.LayoutParams)?.addRule(RelativeLayout.ABOVE)
            setRefreshEnable(false)
            setLoadMoreEnable(false)
            setEmptyIconAndText(getString(R.string.caj), R.drawable.v7_ic_empty_book_or_booklist, false)
            setAdapter(mRecyclerViewAdapter)
            // Row count is taken from the adapter so the refresh layout's grid matches the
            // adapter's spans.
            setRowCount(mRecyclerViewAdapter.spanCount)
        }

        findViewById<FrameLayout>(R.id.layoutBottom).let { btnLayout ->
            val view = inflateLayout(btnLayout, R.layout.view_bottom_floating_button) as QDUIFloatingButton

            view.run {
                imageView?.run {
                    visibility = View.GONE
                }

                // The button stays disabled until bindBottomView sees at least one selected id.
                isEnabled = false
                setText(getStringById(R.string.b3a))
                // The id is reassigned so that onClick can recognise this button by
                // R.id.bottomButtonLayout.
                id = R.id.bottomButtonLayout
                setOnClickListener(this@BookSelectionActivity)
            }
            mQDBottomBtn = view

            val params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    intToPixels(40))
            params.leftMargin = intToPixels(10)
            params.rightMargin = intToPixels(30)
            btnLayout.addView(view, params)
        }

        AppMethodBeat.o(32736)
    }

    private fun loadBooks() {
        AppMethodBeat.i(32760)

        mRecyclerView.showLoading()
        // Bound to the main looper so the loaded list is applied on the UI thread, while the query
        // below runs on an IO thread.
        val handler = ActivityHandler(Looper.getMainLooper(), null)

        ThreadPools.getIoPool().submit {
            AppMethodBeat.i(34102)
            val list = BookShelfManager.getShelfItemsByStatistics(BookStatistics(mBookFilterType))

            handler.post {
                AppMethodBeat.i(34497)
                mRecyclerView.setRefreshing(false)

                // A null result keeps whatever items were already there. bindView still runs, so
                // an empty list shows the empty state.
                list?.also {
                    mBookShelfItems.clear()
                    mBookShelfItems.addAll(it)
                }
                bindView()

                AppMethodBeat.o(34497)
            }

            AppMethodBeat.o(34102)
        }

        AppMethodBeat.o(32760)
    }

    private fun bindView() {
        AppMethodBeat.i(32765)

        notifyChange()
        bindBottomView()

        AppMethodBeat.o(32765)
    }

    private fun notifyChange() {
        AppMethodBeat.i(32770)

        // Posting defers notifyDataSetChanged to a later pass of the main queue, after the current
        // callback (for example onBookChecked) has returned.
        mRecyclerView.post {
            AppMethodBeat.i(34361)
            mRecyclerViewAdapter.notifyDataSetChanged()
            AppMethodBeat.o(34361)
        }

        AppMethodBeat.o(32770)
    }

    private fun bindBottomView() {
        AppMethodBeat.i(32799)

        // Example with a maximum of 3: at 2 selected, 2 < 3 lets more be picked; at 3, it is false
        // and unselected books dim. This value is set before the posted refresh in notifyChange
        // runs, so the rebind sees it.
        mRecyclerViewAdapter.setCanSelectMore(mSelectedBookIds.size < mMaxSelectionCount)

        // An empty shelf hides the button and shows the icon and text set in initView. The early
        // return skips the enable logic below.
        if (mBookShelfItems.isNullOrEmpty()) {
            mQDBottomBtn?.run {
                visibility = View.GONE
            }

            mRecyclerView.setIsEmpty(true)

            AppMethodBeat.o(32799)
            return
        }

        mRecyclerView.setIsEmpty(false)
        mQDBottomBtn?.run {
            visibility = View.VISIBLE
            isEnabled = mSelectedBookIds.isNotEmpty()
        }

        AppMethodBeat.o(32799)
    }

    override fun onClick(v: View) {
        AppMethodBeat.i(32751)
        // Rapid repeat clicks are ignored for the action, yet trackView below still records every
        // click.
        if (!ClickGuard.isRapidClick()) {
            v.id.let {
                if (it == R.id.bottomButtonLayout) {
                    showConfirmDialog()
                }
            }
        }

        AppClickTracker.trackView(v)

        AppMethodBeat.o(32751)
    }

    private fun showConfirmDialog() {
        AppMethodBeat.i(32821)
        QDUICommonTipDialog.Builder(this).apply {
            // Falls back to a string resource when mDialogTitle is blank, which covers launches
            // that skip start() and so get no DialogTitle extra.
            setTitle(if (mDialogTitle.isNullOrBlank()) {
                getStringById(R.string.d14)
            } else {
                mDialogTitle
            })
            setLeftText(getStringById(R.string.b7n))
            setRightText(getStringById(R.string.bsi))
            // Only the right button is wired to executeAction, so choosing it is the only path
            // that returns a result.
            setRightListener(object : QDUICommonTipDialog.RightClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    AppMethodBeat.i(33346)
                    executeAction()
                    AppMethodBeat.o(33346)
                }
            })
            build().show()
        }

        AppMethodBeat.o(32821)
    }

    private fun executeAction() {
        AppMethodBeat.i(32849)

        val intent = Intent()
        // Example: ids "12" and "34" become ["12","34"], and no selection gives "[]". Ids come
        // from Long values, so they need no escaping.
        intent.putExtra("QDBookIds", if (mSelectedBookIds.size == 0) "[]" else {
            mSelectedBookIds.joinToString(separator = "\",\"", prefix = "[\"", postfix = "\"]")
        })

        setResult(Activity.RESULT_OK, intent)
        finish()

        AppMethodBeat.o(32849)
    }

    override fun finish() {
        AppMethodBeat.i(32667)

        super.finish()
        // Exit animation pair, applied after super.finish() so it covers the closing transition.
        // start() sets the matching entry pair.
        overridePendingTransition(R.anim.an, R.anim.by);

        AppMethodBeat.o(32667)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Reports window focus changes to the Matrix AppMethodBeat tracer, like the i/o calls that
        // wrap each method.
        AppMethodBeat.at(this, hasFocus)
    }
}
