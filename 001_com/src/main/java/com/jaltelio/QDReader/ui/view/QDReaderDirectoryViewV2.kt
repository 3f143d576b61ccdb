/*
 * Shows a book's chapter directory as a pull-to-refresh list and keeps it in step with downloads
 * and purchases. onAttachedToWindow loads the book record, inflates the layout, wires the adapter
 * and buttons, then starts a chapter-list fetch on IO and the book download thread.
 * Download-manager callbacks either refetch the list or show an error page. loadDownloadChapters
 * rescans the chapter folder on IO and hands off to the main thread. All methods share mChapters,
 * mVolumes, mDownLoadChapters and mBuyChapters; mChapters stays in ascending order, and descending
 * display is handled only by mapping positions through getReverseIndex.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package com.jaltelio.QDReader.ui.view

import com.jaltelio.QDReader.component.bll.manager.QDChapterManager
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.config.StoragePaths2
import com.jaltelio.QDReader.core.util.Logger
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.bll.callback.ChapterLoadCallback
import com.jaltelio.QDReader.component.bll.callback.QDBookDownloadCallback
import com.jaltelio.QDReader.component.bll.manager.QDBookDownloadManager
import com.jaltelio.QDReader.component.bll.manager.QDBookManager
import com.jaltelio.QDReader.component.config.QDAppConfigHelper
import com.jaltelio.QDReader.core.config.QDConfig
import com.jaltelio.QDReader.core.constant.ErrorCode
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.core.util.StringUtils2
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.framework.widget.recyclerviewfastscroll.FastScroller
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.BookItem
import com.jaltelio.QDReader.repository.entity.ChapterContentItem
import com.jaltelio.QDReader.repository.entity.ChapterItem
import com.jaltelio.QDReader.repository.entity.VolumeItem
import com.jaltelio.QDReader.ui.activity.QDDirectoryActivity
import com.jaltelio.QDReader.ui.adapter.QDReaderDirectoryViewAdapter
import com.jaltelio.QDReader.ui.widget.BaseWidgetLayout
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import com.jaltelio.QDReader.ui.widget.VolumeHeaderDecoration
import com.jaltelio.QDReader.util.TipDialogHelper2
import kotlinx.android.extensions.LayoutContainer
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.launch
import java.util.Vector

/**
 * 扫描本地章节文件，收集已下载章节的 id
 */
suspend fun QDReaderDirectoryViewV2.loadDownloadChapters() {
    // Rebuilds the downloaded set from scratch, so a file deleted since the last scan drops out.
    // mDownLoadChapters is a Vector, so each add from this IO coroutine is synchronized against
    // reads on the main thread. folder.list() can return null, and the safe call then skips the
    // scan.
    mDownLoadChapters.clear()
    val folder = File(StoragePaths2.getBookChapterPath(mQDBookId, QDUserManager.getInstance().userId))

    if (folder.exists()) {
        folder.list()?.takeIf { it.isNotEmpty() }?.forEach { fileName ->
            if (isFLBook()) {
                val isQDF = fileName.endsWith(".qdf") || fileName.endsWith(".ccf")
                val isQD = fileName.endsWith(".qd") || fileName.endsWith(".cc")
                if (!isQDF && !isQD) {
                    return@forEach
                }
                try {
                    // File names are split on "." and the leading part is parsed as the chapter
                    // id: "123.qdf" gives ["123","qdf"] and id 123. A non-numeric prefix throws
                    // NumberFormatException, which is caught and logged, and the scan goes on to
                    // the next file.
                    val name = fileName.split(Regex("\\.")).dropLastWhile { it.isEmpty() }
                    if (name.size > 1) {
                        val chapterId = name[0].toLong()
                        val item = QDChapterManager.getInstance(mQDBookId, true).getChapterById(chapterId)
                        // In an FL book, a .qdf/.ccf file counts only when the chapter's Fl is 1,
                        // while a .qd/.cc file counts for any chapter. For example, "55.qdf" for a
                        // chapter with Fl 0 is skipped, but "55.qd" is added.
                        if (item != null && item.Fl == 1) {
                            if (isFLBook()) {
                                mDownLoadChapters.add(chapterId)
                            }
                        } else if (isQD) {
                            mDownLoadChapters.add(chapterId)
                        }
                    }
                } catch (tr: Throwable) {
                    Logger.exception(tr)
                }
            } else {
                if (fileName.endsWith(".qd") || fileName.endsWith(".cc")) {
                    try {
                        // dropLastWhile drops trailing empty parts, so "123." becomes ["123"], has
                        // size 1 and is ignored.
                        val name = fileName.split(Regex("\\.")).dropLastWhile { it.isEmpty() }
                        if (name.size > 1) {
                            val id = name[0].toLong()
                            mDownLoadChapters.add(id)
                        }
                    } catch (e: Exception) {
                        Logger.exception(e)
                    }
                }
            }
        }
    }

    // The scan runs on the caller's dispatcher; only the hand-off to notifyChaptersChanged switches
    // to Main.
    withContext(Dispatchers.Main) {
        this@loadDownloadChapters.notifyChaptersChanged()
    }
}

/**
 * Fields hold the display state (order, current and playing chapter, source) and the lists pushed
 * to the adapter. Callers set the book id through the secondary constructor before the view is
 * attached.
 */
@InternalCoroutinesApi
class QDReaderDirectoryViewV2(
    context: Context
) : BaseWidgetLayout(context), LayoutContainer,
    View.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener,
    QDReaderDirectoryViewAdapter.OnItemDownloadClickListener,
    QDReaderDirectoryViewAdapter.OnItemClickListener,
    QDReaderDirectoryViewAdapter.OnItemLongClickListener {

    /**
     * Created lazily on first use and reads mQDBookId at that moment, so the book id must already
     * be set. In practice that first use happens in onAttachedToWindow.
     */
    private val mAdapter by lazy { QDReaderDirectoryViewAdapter(mContext, mQDBookId) }
    var chapterItemClickListener: ChapterItemClickListener? = null
    var buyButtonClickListener: BuyButtonClickListener? = null

    private var mIsDesc: Boolean = false
    /**
     * Seeded from the book's Position on attach. setCurrentChapterId overrides it for the next
     * setupPage.
     */
    private var mCurrentChapterId: Long = 0
    /**
     * Used for scrolling only when mFromSource is "tts" and the value is above zero.
     */
    private var mPlayingChapterId: Long = 0
    private var mFromSource: String = ""

    private var bookItem: BookItem? = null
    private var mTitleHeight = 0
    private var isRefreshing: Boolean = false
    private var mTitleItemDecoration: VolumeHeaderDecoration? = null

    private var isMemberBook = 0 // 是否是会员书
    private var mIsMemberBook: Int = 0
    private var mLimitedFreeMsg: String? = null

    var mCurrentChapterIndex = 0
    private var isSeriesBook = false

    private var setDivider = false
    var mChapters = mutableListOf<ChapterItem>()
    var mVolumes = arrayListOf<VolumeItem>()
    private val mBookDownloadCallback = BookDownloadCallback()
    /**
     * Chapter ids found on disk by loadDownloadChapters, or added by refreshView and reDownload.
     */
    val mDownLoadChapters = Vector<Long>()
    /**
     * Ids of bought chapters, checked with contains by isUnBuyChapter, checkBuyChapters, onClick
     * and isExistUnlockExtendChapter.
     */
    var mBuyChapters = longArrayOf()

    override val containerView: View?
        get() = mRootView

    /**
     * With the default bookId of 0, onAttachedToWindow inflates the UI but skips the fetch and the
     * download thread, because it checks mQDBookId > 0.
     */
    constructor(context: Context, bookId: Long = 0L) : this(context) {
        this.mContext = context
        this.mQDBookId = bookId
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registered here and unregistered in onDestroy. Download events reach
        // BookDownloadCallback only between those two calls.
        mBookDownloadCallback.register(mContext)
        bookItem = QDBookManager.getInstance().getBookByQdId(mQDBookId)
        bookItem?.let {
            mCurrentChapterId = it.Position
            isSeriesBook = it.isSeriesBook
        }
        // Height of one volume header in pixels, used by scrollToPosition. For example, 30dp at
        // density 3 gives 90.
        mTitleHeight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            30f,
            mContext.resources.displayMetrics
        ).toInt()

        // Inflated without a parent and then added, so the layout's root params are not applied by
        // the inflater.
        mRootView = LayoutInflater.from(mContext).inflate(
            R.layout.qdreader_directory_view_layout, null
        )
        addView(mRootView)

        val listDirectory = findViewById<QDSuperRefreshLayout>(ViewIds.listDirectory)
        mAdapter.run {
            // The adapter takes mFromSource as it is at attach time, so setFromSource has to be
            // called before attach for the adapter to see it.
            this.setFromSource(mFromSource)
            this.setOnItemClickListener(this@QDReaderDirectoryViewV2)
            this.setOnItemLongClickListener(this@QDReaderDirectoryViewV2)
            this.setOnItemDownloadClickListener(this@QDReaderDirectoryViewV2)
        }
        listDirectory.setAdapter(mAdapter)
        listDirectory.setEmptyLayoutPaddingTop(0)
        listDirectory.setRefreshEnable(true)
        listDirectory.removeDivider()
        listDirectory.setOnRefreshListener(this)
        listDirectory.setOnQDScrollListener(object : QDSuperRefreshLayout.OnQDScrollListener {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Once scrolling settles, a per-user preference flag is cleared. The key
                    // includes the user id, so each account keeps its own flag.
                    PreferenceUtils.setBoolean(
                        mContext,
                        "FIRST_SHOW_ALL_BUY_WELFARE_" + QDUserManager.getInstance().userId,
                        false
                    )
                }
            }

            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
            }
        })
        findViewById<FastScroller>(ViewIds.fastScrollBar).setViewProvider(DirectoryFastScroller())
        findViewById<FastScroller>(ViewIds.fastScrollBar).setRecyclerView(listDirectory.qdRecycleView)
        findViewById<QDUIRoundLinearLayout>(ViewIds.layoutAllBuy).setOnClickListener(this)
        findViewById<QDUIButton>(ViewIds.buyChapterButton).setOnClickListener(this)
        // Chosen after bookItem is read above, so isSeriesBook already reflects the loaded book.
        findViewById<QDUIButton>(ViewIds.buyChapterButton).text =
            if (isSeriesBook) getStringById(R.string.dab) else getStringById(R.string.bls)
        if (mQDBookId > 0) {
            listDirectory.showLoading()
            // The argument true marks the first load. BookDownloadCallback later refetches with
            // false.
            fetchChapterList(true)
            QDBookDownloadManager.getInstance().startDownloadThread(mQDBookId, false)
        }
    }

    /**
     * True only for a VIP chapter whose id is not in mBuyChapters. Free chapters are never
     * reported as unbought.
     */
    fun isUnBuyChapter(chapterItem: ChapterItem): Boolean {
        return if (chapterItem.IsVip == 1 && !mBuyChapters.contains(chapterItem.ChapterId)) {
            true
        } else {
            false
        }
    }

    /**
     * Linear search through the bought ids. An empty array returns false at once.
     */
    private fun checkBuyChapters(chapterId: Long): Boolean {
        if (mBuyChapters.isEmpty()) {
            return false
        }
        for (l in mBuyChapters) {
            if (chapterId == l) {
                return true
            }
        }
        return false
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.buyChapterButton -> {
                // isLimitedFree runs first and refreshes mLimitedFreeMsg as a side effect, so the
                // toast below shows the message from this same check. The buy listener is skipped
                // only when the book is limited-free and either the book is not a member book or
                // the user is not a member.
                if (isLimitedFree() && (isMemberBook != 1 || !QDAppConfigHelper.isMember)) {
                    QDToast.show(
                        mContext,
                        if (StringUtils2.isBlank(mLimitedFreeMsg)) getString(R.string.ag1) else mLimitedFreeMsg,
                        Toast.LENGTH_LONG
                    )
                } else {
                    buyButtonClickListener?.onBuyClick()
                }
            }
            R.id.layoutAllBuy -> {
                if (mChapters.isNotEmpty()) {
                    // Searches in display order, so in descending mode the list is reversed before
                    // indexing and the index matches the adapter position.
                    val chapters = if (mIsDesc) mChapters.reversed() else mChapters
                    for ((index, chapterItem) in chapters.withIndex()) {
                        if (chapterItem.isExtendChapter() && !mBuyChapters.contains(chapterItem.ChapterId)) {
                            // Index 0 is already at the top, so no scroll is needed there. In both
                            // cases the method returns after tracking, which skips the AutoTracker
                            // click below.
                            if (index > 0) {
                                scrollToPosition(index)
                            }
                            AppClickTracker.trackView(v)
                            return
                        }
                    }
                }
                // Reached only when no unbought extend chapter exists or the list is empty.
                AutoTracker.trackClick(
                    AutoTrackerItem.Builder()
                        .setPn("QDDirectoryActivity")
                        .setBtn("layoutAllBuy")
                        .setCol("fanwaitixing")
                        .setDt("1")
                        .setPdid(mQDBookId.toString())
                        .setPdt("1")
                        .buildClick()
                )
            }
        }
        AppClickTracker.trackView(v)
    }

    internal fun notifyDataSetChanged() {
        // An empty chapter list leaves the adapter's current data untouched rather than clearing
        // it.
        if (mChapters.isNotEmpty()) {
            val adapter = mAdapter
            adapter?.setDownLoadList(this.mDownLoadChapters)
            adapter?.setBuyList(this.mBuyChapters)
            adapter?.setChapters(mChapters)
            adapter?.notifyDataSetChanged()
        }
    }

    interface ChapterItemClickListener {
        fun onChapterItemClick(chapterItem: ChapterItem)
    }

    interface BuyButtonClickListener {
        fun onBuyClick()
    }

    override fun onDestroy() {
        super.onDestroy()
        mBookDownloadCallback.unregister(mContext)
    }

    /**
     * Maps the adapter position to the ascending index. For example, with 10 chapters in
     * descending order, position 0 maps to index 9. Out-of-range results are ignored.
     */
    override fun onItemClick(view: View?, position: Int) {
        val pos = if (mIsDesc) getReverseIndex(position) else position
        if (pos < 0 || pos > mChapters.size - 1) {
            return
        }
        val chapterItem = mChapters[pos]
        chapterItemClickListener?.onChapterItemClick(chapterItem)
    }

    /**
     * Mid-page chapters are ignored and extend chapters only show a toast. VIP chapters that are
     * not bought are ignored, so only free or bought chapters are refetched.
     */
    override fun onItemDownloadClick(view: View?, position: Int) {
        if (mChapters.isEmpty()) return
        var chapterItem: ChapterItem
        if (mIsDesc) {
            if (position >= mChapters.size) {
                return
            }
            chapterItem = mChapters[getReverseIndex(position)]
        } else {
            if (position >= mChapters.size) {
                return
            }
            chapterItem = mChapters[position]
        }
        if (chapterItem.isMidPageChapter()) {
            return
        }
        if (chapterItem.isExtendChapter()) {
            QDToast.show(mContext, R.string.aic, Toast.LENGTH_SHORT)
            return
        }
        if (chapterItem.IsVip == 1 && !checkBuyChapters(chapterItem.ChapterId)) return
        reDownload(chapterItem)
    }

    /**
     * Applies the same filters as onItemDownloadClick, but asks for confirmation first. Only the
     * positive button triggers reDownload; the negative button has no listener.
     */
    override fun onItemLongClick(view: View?, position: Int) {
        if (mChapters.isEmpty()) return
        var chapterItem: ChapterItem
        if (mIsDesc) {
            if (position >= mChapters.size) {
                return
            }
            chapterItem = mChapters[getReverseIndex(position)]
        } else {
            if (position >= mChapters.size) {
                return
            }
            chapterItem = mChapters[position]
        }
        if (chapterItem.isMidPageChapter()) {
            return
        }
        if (chapterItem.isExtendChapter()) {
            QDToast.show(mContext, R.string.aic, Toast.LENGTH_SHORT)
            return
        }
        if (chapterItem.IsVip == 1 && !checkBuyChapters(chapterItem.ChapterId)) return
        val item = chapterItem
        // The dialog text is a fixed prefix followed by the chapter name.
        TipDialogHelper2.showTipDialog(mContext,
                resources.getString(R.string.chb),
                getString(R.string.c8u) + chapterItem.ChapterName,
                resources.getString(R.string.bsi),
                resources.getString(R.string.btf),
                DialogInterface.OnClickListener { dialog, which ->
                    reDownload(item)
                    AppClickTracker.trackDialogClick(dialog, which)
                }, null)
    }

    /**
     * isRefreshing makes the following setupPage skip its automatic scroll, so a pull-to-refresh
     * keeps the user's position.
     */
    override fun onRefresh() {
        isRefreshing = true
        findViewById<QDSuperRefreshLayout>(ViewIds.listDirectory).setRefreshing(true)
        QDBookDownloadManager.getInstance().startDownloadThread(mQDBookId, true)
    }

    /**
     * With isAdd, one id is added and the list refreshed, and a duplicate is ignored. Otherwise
     * the whole set is rebuilt from disk.
     */
    fun refreshView(isAdd: Boolean, chapterid: Long) {
        if (isAdd) {
            if (!mDownLoadChapters.contains(chapterid)) {
                this.mDownLoadChapters.add(chapterid)
                notifyDataSetChanged()
            }
        } else {
                getDownloadChapters()
        }
    }

    private fun fetchChapterList(firstLoading: Boolean) {
        // Runs loadChapterList on IO. The job is tied to the activity lifecycle only when mContext
        // is an AppCompatActivity (see lifecycleScope below).
        lifecycleScope().launch(Dispatchers.IO, CoroutineStart.DEFAULT) { loadChapterList(firstLoading) }
    }

    internal fun getDownloadChapters() {
        // Skipped until a chapter list exists, because the scan result is only shown against
        // loaded chapters.
        if (mChapters.isNotEmpty()) {
            lifecycleScope().launch(Dispatchers.IO, CoroutineStart.DEFAULT) { loadDownloadChapters() }
        }
    }

    internal fun removeCopyRightChapter(chapItems: MutableList<ChapterItem>) {
        val chapterManager = QDChapterManager.getInstance(mQDBookId, true)
        // 版权章节使用固定的章节 ID
        val copyRightChapterId = -10000L
        val index = chapterManager.getChapterIndex(copyRightChapterId)
        // The manager's index for this id is only trusted when the item at that index in chapItems
        // has the same id. At most one item is removed.
        if (index < chapItems.size && chapItems[index].ChapterId == copyRightChapterId) {
            chapItems.removeAt(index)
        }
    }

    fun updateDirectory() {
        QDBookDownloadManager.getInstance().startDownloadThread(mQDBookId, false)
    }

    private fun reDownload(b: ChapterItem) {
        // Refetches one chapter's content. The callbacks stop the refresh spinner and report the
        // result.
        QDChapterManager.getInstance(mQDBookId, true).refreshChapter(b,
                object : ChapterLoadCallback {

                    override fun onStart() {}

                    override fun onSuccess6(chapter: ChapterContentItem?, auto: Long) {}

                    // Inside QDDirectoryActivity, a successful refetch also sets result code 1008
                    // with the chapter id as the extra "ChapterId". The id is added to the
                    // downloaded set only if the set is already non-empty and does not contain it.
                    override fun onCached(isAutoBuyed: Boolean, chapterID: Long) {
                        if (mContext is QDDirectoryActivity) {
                            (mContext as QDDirectoryActivity).setIsReDownloadChapter(true)
                            (mContext as QDDirectoryActivity).setResult(1008, Intent().apply {
                                putExtra("ChapterId", b.ChapterId) })
                        }
                        findViewById<QDSuperRefreshLayout>(ViewIds.listDirectory).setRefreshing(false)
                        QDToast.show(mContext, R.string.cts, true)
                        if (!mDownLoadChapters.isEmpty() && !mDownLoadChapters.contains(b.ChapterId)) {
                            mDownLoadChapters.add(b.ChapterId)
                            notifyDataSetChanged()
                        }
                    }

                    override fun onDownloaded(msg: String?, id: Long) {
                        findViewById<QDSuperRefreshLayout>(ViewIds.listDirectory).setRefreshing(false)
                    }

                    // A failure also sets the redownload flag but sets no activity result, and the
                    // toast shows the manager's message.
                    override fun onFailed(msg: String?, code: Int, id: Long) {
                        if (mContext is QDDirectoryActivity) {
                            (mContext as QDDirectoryActivity).setIsReDownloadChapter(true)
                        }
                        findViewById<QDSuperRefreshLayout>(ViewIds.listDirectory).setRefreshing(false)
                        QDToast.show(mContext, msg, false)
                    }

                })
    }

    /**
     * Besides returning the flag, this stores the manager's limited-free message in
     * mLimitedFreeMsg for onClick.
     */
    private fun isLimitedFree(): Boolean {
        val chapterManager = QDChapterManager.getInstance(mQDBookId, true)
        mLimitedFreeMsg = chapterManager.freeLimitMsg
        return QDChapterManager.getInstance(mQDBookId, true).isFreeLimit
    }

    @InternalCoroutinesApi
    fun analyzeChapterSubscription(resetChapterIndex: Boolean = false) {
        // launch has no dispatcher argument, so it runs on the scope's own context: the main
        // thread for an activity lifecycleScope, Dispatchers.Default for the fallback scope.
        lifecycleScope().launch(AnalyzeChapterSubscriptionExceptionHandler(CoroutineExceptionHandler)) { collectChapterSubscription(resetChapterIndex) }
    }


    /********************************UI处理相关********************************/
    internal fun setupPageStatus(isInit: Boolean, resetAdapter: Boolean, code: Int = 0) {
        // With isInit false and no chapters, the error page shows the message for code. With
        // isInit true, an empty list shows no error here.
        findViewById<QDSuperRefreshLayout>(ViewIds.listDirectory).setRefreshing(false)
        if (!isInit) {
            if (mChapters.isEmpty()) {
                findViewById<QDSuperRefreshLayout>(ViewIds.listDirectory).setLoadingError(ErrorCode.getResultMessage(code))
            }
        }

        // Removes the decoration at index 0 before adding a new one built from the current
        // chapters and volumes. This keeps a single header decoration, provided none other was
        // added first.
        if (findViewById<QDSuperRefreshLayout>(ViewIds.listDirectory).qdRecycleView.itemDecorationCount > 0) {
            findViewById<QDSuperRefreshLayout>(ViewIds.listDirectory).qdRecycleView.removeItemDecorationAt(
                0
            )
        }
        mTitleItemDecoration = VolumeHeaderDecoration(mContext, mChapters, mVolumes)
        findViewById<QDSuperRefreshLayout>(ViewIds.listDirectory).qdRecycleView.addItemDecoration(
            mTitleItemDecoration!!
        )

        // resetAdapter chooses a full setup, which includes the buy bar and the auto-scroll.
        // Otherwise only the adapter data is refreshed.
        if (resetAdapter) {
            setupPage()
        } else {
            notifyDataSetChanged()
        }
    }

    internal fun setupPage() {
        // The display index is computed before anything changes. In descending mode it can go
        // negative: with 10 chapters and mCurrentChapterIndex 12, it gives -3, which is clamped to
        // 0 when scrolling.
        val i = if (mIsDesc) getReverseIndex(mCurrentChapterIndex) else mCurrentChapterIndex
        val adapter = mAdapter
        adapter?.setChapters(mChapters)
        adapter?.setCurrentChapterId(mCurrentChapterId)
        if (mChapters.isEmpty()) {
            findViewById<FrameLayout>(ViewIds.buyChapterLayout).visibility = View.GONE
            findViewById<QDSuperRefreshLayout>(ViewIds.listDirectory).setEmptyLayoutPaddingTop(0)
        } else {
            // Disabled under the same limited-free rule as onClick.
            findViewById<QDUIButton>(ViewIds.buyChapterButton).isEnabled =
                !(isLimitedFree() && (isMemberBook != 1 || !QDAppConfigHelper.isMember))
            findViewById<FrameLayout>(ViewIds.buyChapterLayout).visibility = View.VISIBLE
        }
        notifyDataSetChanged()
        if (!isRefreshing) {
            //智能跳转,延迟执行
            mHandler.postDelayed({
                scrollToPosition(if (i < 0) 0 else i)
            }, 100)
        }
        isRefreshing = false
    }

    /**
     * forceHide always wins. Otherwise the floating bar shows, with an exposure event, only while
     * some extend chapter is unbought.
     */
    internal fun setupFloatingView(forceHide: Boolean) {
        if (forceHide) findViewById<QDUIRoundLinearLayout>(ViewIds.layoutAllBuy).visibility =
            View.GONE else {
            if (isExistUnlockExtendChapter()) {
                findViewById<QDUIRoundLinearLayout>(ViewIds.layoutAllBuy).visibility =
                    View.VISIBLE
                AutoTracker.trackExposure(
                    AutoTrackerItem.Builder()
                        .setPn("QDDirectoryActivity")
                        .setCol("fanwaitixing")
                        .setDt("1")
                        .setPdid(mQDBookId.toString())
                        .setPdt("1")
                        .buildCol()
                )
            } else {
                findViewById<QDUIRoundLinearLayout>(ViewIds.layoutAllBuy).visibility =
                    View.GONE
            }
        }
    }

    /**
     * The index is recomputed from the chapter id in ascending terms, and setupPage converts it
     * for the new order. The choice is saved as "1" or "0".
     */
    fun chapterReverse() {
        val adapter = mAdapter
        mIsDesc = !mIsDesc
        adapter?.setIsDesc(mIsDesc)
        mTitleItemDecoration?.setReversed(mIsDesc)
        mCurrentChapterIndex = getScrollToPosition()
        setupPage()
        QDConfig.getInstance().SetSetting(
            "IsDirectoryDesc",
            if (mIsDesc) "1" else "0"
        )
    }

    /**
     * There are three cases. A target at or above the first visible row is scrolled to with one
     * row of context above it. A visible target is scrolled by pixels. A target below the screen
     * is scrolled to one row further down, clamped to the last chapter.
     */
    fun scrollToPosition(position: Int) {
        val firstVisiblePosition =
            findViewById<QDSuperRefreshLayout>(ViewIds.listDirectory).layoutManager.findFirstVisibleItemPosition()
        val lastVisiblePosition =
            findViewById<QDSuperRefreshLayout>(ViewIds.listDirectory).layoutManager.findLastVisibleItemPosition()
        if (position <= firstVisiblePosition) {
            val startItem = position - 1
            findViewById<QDSuperRefreshLayout>(ViewIds.listDirectory).qdRecycleView.scrollToPosition(
                if (startItem < 0) 0 else startItem
            )
        } else if (position <= lastVisiblePosition) {
            // Picks the child three rows above the target, counted from the first visible row. For
            // example, first visible 10 and target 15 give child 2. With a bottom of 300, group
            // position 2 and a title height of 90, the list scrolls by 300 - 180 = 120.
            val startItem = position - 3 - firstVisiblePosition
            val child =
                findViewById<QDSuperRefreshLayout>(ViewIds.listDirectory).qdRecycleView.getChildAt(
                    if (startItem < 0) 0 else startItem
                )
            val bottom: Int = child.bottom
            val y = bottom - getGroupPosition(position) * mTitleHeight
            findViewById<QDSuperRefreshLayout>(ViewIds.listDirectory).qdRecycleView.scrollBy(
                0,
                y
            )
        } else {
            var realPosition = position + 1
            if (realPosition > mChapters.size - 1) {
                realPosition = mChapters.size - 1
            }
            findViewById<QDSuperRefreshLayout>(ViewIds.listDirectory).qdRecycleView.scrollToPosition(
                realPosition
            )
            // At the last chapter, a further 72dp scroll after 300 ms lets the bottom of the list
            // come fully into view after the first scroll settles.
            if (realPosition == mChapters.size - 1) {
                findViewById<QDSuperRefreshLayout>(ViewIds.listDirectory).qdRecycleView.postDelayed({
                    val endOffset =
                        intToPixels(72)
                    findViewById<QDSuperRefreshLayout>(ViewIds.listDirectory).qdRecycleView.scrollBy(
                        0,
                        endOffset
                    )
                }, 300)
            }
        }
    }

    /**
     * TTS playback overrides the reading position only when a playing chapter id is set. The
     * result is an ascending index into mChapters.
     */
    internal fun getScrollToPosition(): Int {
        val chapterId4Play =
            if (TextUtils.equals(mFromSource, "tts") && mPlayingChapterId > 0) mPlayingChapterId else mCurrentChapterId
        return getChapterIndexByChapterId(mChapters, chapterId4Play)
    }

    /**
     * An unknown id returns 0, so scrolling falls back to the first chapter in ascending order.
     */
    fun getChapterIndexByChapterId(
        chapterList: List<ChapterItem>,
        chapterId: Long
    ): Int {
        for ((index, item) in chapterList.withIndex()) {
            if (item.ChapterId == chapterId) {
                return index
            }
        }
        return 0
    }

    /**
     * Converts between ascending index and display position in both directions, for example 2 in a
     * list of 10 gives 7. An empty list gives 0.
     */
    private fun getReverseIndex(index: Int): Int {
        return if (mChapters.isNotEmpty()) {
            mChapters.size - 1 - index
        } else {
            0
        }
    }

    /**
     * Counts how many volume headers sit above a display position, for scrollToPosition's pixel
     * offset. With 3 volumes and the chapter in volume 0, ascending gives 1 and descending gives
     * 2. A chapter with no matching volume gives 0.
     */
    private fun getGroupPosition(pos: Int): Int {
        //找到pos在章节中的位置
        if (mChapters.isEmpty()) {
            return 0
        }
        val position =
            if (pos < 0) 0 else if (pos >= mChapters.size) mChapters.size - 1 else pos
        val item = mChapters[if (mIsDesc) getReverseIndex(position) else position]
        for (i in 0 until mVolumes.size) {
            if (item.VolumeCode == mVolumes[i].VolumeCode) {
                return if (mIsDesc) mVolumes.size - i - 1 else i + 1
            }
        }
        return 0
    }

    /**
     * An AppCompatActivity context gives a scope cancelled with the activity. Any other context
     * gets a fresh Default scope that no lifecycle cancels.
     */
    private fun lifecycleScope(): CoroutineScope {
        return if (mContext is AppCompatActivity) {
            (mContext as AppCompatActivity).lifecycleScope
        } else {
            CoroutineScope(Dispatchers.Default)
        }
    }

    inner class BookDownloadCallback : QDBookDownloadCallback() {

        /**
         * Events for other books are ignored. Code 0 refetches the list without the first-load
         * flag, and -20020 is ignored. Any other code shows the error page and a toast; when
         * ErrorCode has no text, a fallback string ends in the code, such as "(-5)".
         */
        override fun onChapterUpdated(bookId: Long, errorCode: Int) {
            if (bookId != mQDBookId) {
                return
            }
            when (errorCode) {
                0 -> {
                    fetchChapterList(false)
                }
                -20020 -> {
                }
                else -> {
                    var errorMsg: String? = ErrorCode.getResultMessage(errorCode)
                    if (TextUtils.isEmpty(errorMsg)) {
                        errorMsg = getString(R.string.a_m) + "(" + errorCode + ")"
                    }
                    setupPageStatus(false, false, errorCode)
                    QDToast.show(mContext, errorMsg, 0)
                }
            }
        }

        override fun onDownloadFinished(bookId: Long) {

        }

        /**
         * Shows the same error page as a failed chapter update, but toasts the message from the
         * download manager.
         */
        override fun onDownloadError(bookId: Long, errorCode: Int, msg: String?) {
            if (bookId != mQDBookId) {
                return
            }
            setupPageStatus(false, false, errorCode)
            QDToast.show(mContext, msg, 0)
        }

        override fun onDownloadProgress(bookId: Long, progress: Int) {

        }

        override fun onDownloadCancelled(bookId: Long) {

        }
    }

    /**
     * 获取当前是否有收费章没有解锁
     *
     * @return true: 有，显示收费入口框
     */
    private fun isExistUnlockExtendChapter(): Boolean {
        // Only extend chapters are checked, so unbought VIP chapters that are not extend chapters
        // do not show the bar.
        if (mChapters.isNotEmpty()) {
            for (chapterItem in mChapters) {
                if (chapterItem.isExtendChapter()) {
                    if (!mBuyChapters.contains(chapterItem.ChapterId)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * 设置章节来源
     *
     * @param fromSource
     */
    fun setFromSource(fromSource: String) {
        mFromSource = fromSource
    }

    /**
     * The new index is stored but not scrolled to here; it takes effect at the next setupPage. The
     * adapter is told the playing id whatever the source.
     */
    fun setChapterId4TTSPlaying(chapterId: Long) {
        if (TextUtils.equals("tts", mFromSource)) {
            mPlayingChapterId = chapterId
            mCurrentChapterIndex = getScrollToPosition()
        }
        mAdapter?.setChapterId4TTSPlaying(chapterId)
        notifyDataSetChanged()
    }

    fun isMemberBook(): Int {
        return isMemberBook
    }

    fun setCurrentChapterId(chapterId: Long) {
        mCurrentChapterId = chapterId
    }

    fun setMemberBook(isMemberBook: Int) {
        this.isMemberBook = isMemberBook
    }

    /**
     * 是否是FL包月书籍
     * @return true: 是包月书籍
     */
    internal fun isFLBook(): Boolean {
        // False until onAttachedToWindow has loaded bookItem, so a scan before that treats the
        // book as non-FL.
        return bookItem?.isFLBook ?: false
    }
}
