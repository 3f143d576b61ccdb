/*
 * Shows a book's chapter directory as a list grouped under volume headers, marks which chapters
 * are on disk and which the user has bought, and opens purchase dialogs from a bottom panel.
 * Loading starts in onViewInject. Chapters and volumes are read on the IO pool and handed by
 * message code to a main-thread handler, which binds the adapter, starts the download thread,
 * fetches the bought list and scans the chapter folder. Download callbacks report back through the
 * same handler, and the pull-to-refresh spinner stops once both isUpdateOver and isGetLoadStatus
 * are set. The chapters, volumes and downLoadChapters collections are shared by IO tasks, the
 * handler and the adapter, and most changes end with message 1 to repaint the list.
 */
package com.jaltelio.QDReader.ui.fragment.directory

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.TextAppearanceSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.dev.component.ui.other.SuspendPanelLayout
import com.qd.ui.component.widget.QDUIButton
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.component.bll.callback.ChapterLoadCallback
import com.jaltelio.QDReader.component.bll.callback.QDBookDownloadCallback
import com.jaltelio.QDReader.component.bll.manager.QDBookDownloadManager
import com.jaltelio.QDReader.component.bll.manager.QDBookManager
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager
import com.jaltelio.QDReader.component.config.QDAppConfigHelper
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.rx.observeOnMain
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.ActivityHandler
import com.jaltelio.QDReader.core.config.QDConfig
import com.jaltelio.QDReader.core.config.StoragePaths2
import com.jaltelio.QDReader.core.constant.ErrorCode
import com.jaltelio.QDReader.core.thread.ThreadPools
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.ResourceUtil
import com.jaltelio.QDReader.core.util.StringUtils2
import com.jaltelio.QDReader.framework.widget.recyclerviewfastscroll.DefaultViewProvider
import com.jaltelio.QDReader.framework.widget.recyclerviewfastscroll.FastScroller
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.database.dao.VolumeDao
import com.jaltelio.QDReader.receiver.ChargeReceiver
import com.jaltelio.QDReader.repository.entity.BookItem
import com.jaltelio.QDReader.repository.entity.ChapterContentItem
import com.jaltelio.QDReader.repository.entity.ChapterItem
import com.jaltelio.QDReader.repository.entity.VolumeItem
import com.jaltelio.QDReader.ui.activity.QDBookDirectoryActivity
import com.jaltelio.QDReader.ui.adapter.QDReaderDirectoryViewAdapter
import com.jaltelio.QDReader.ui.dialog.order.BatchOrderDialog
import com.jaltelio.QDReader.ui.dialog.order.BatchOrderFullBookDialog
import com.jaltelio.QDReader.ui.dialog.order.FullChapterBuyDialog
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import com.jaltelio.QDReader.ui.widget.VolumeHeaderDecoration
import com.jaltelio.QDReader.util.QDReChargeUtil
import com.jaltelio.QDReader.util.TipDialogHelper2
import com.trello.rxlifecycle3.android.ActivityEvent

import io.reactivex.functions.Consumer

import java.io.File
import java.util.ArrayList
import java.util.Vector
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Acts as its own list click listener, refresh listener, suspend-panel listener and
 * Handler.Callback, so every handler message lands in handleMessage on the main looper.
 */
class BookDirectoryFragment : BasePagerFragment(), QDReaderDirectoryViewAdapter.OnItemClickListener,
        QDReaderDirectoryViewAdapter.OnItemLongClickListener, SwipeRefreshLayout.OnRefreshListener, SuspendPanelLayout.OnQDSuspendPanelClickListener, Handler.Callback {

    /**
     * Looked up once in initView; null when the book manager has no entry for qdBookId, in which
     * case the series, wholesale and FL checks all answer false.
     */
    private var bookItem: BookItem? = null
    /**
     * Ids of bought chapters, null until getVipChapterList gets its first response;
     * checkBuyChapters treats null as "nothing bought".
     */
    private var buyChapters: LongArray? = null
    /**
     * Guards against adding groupDecoration to the RecyclerView more than once, since updateView
     * can run many times.
     */
    private var setDivider: Boolean = false
    /**
     * Position of the reading position (bookItem.Position) in the chapter manager's order, used by
     * bindData to scroll to it.
     */
    private var currentChapterIndex: Int = 0
    private var currentChapterId: Long = 0
    private var isDesc: Boolean = false
    private var isRefreshing: Boolean = false
    /**
     * Set once a chapter update from the download thread has finished or failed; together with
     * isGetLoadStatus it decides when the refresh spinner is turned off.
     */
    private var isUpdateOver: Boolean = false
    /**
     * Set once the on-disk scan in initChapterStatus has finished, or immediately when there are
     * no chapters to scan.
     */
    private var isGetLoadStatus: Boolean = false
    /**
     * Set after a long-press re-download of a chapter and passed to chapterItemClickListener on
     * later clicks.
     */
    private var isReDownloadChapter: Boolean = false
    /**
     * Replaced wholesale by initChapters on the IO pool before message 1102 or 1104 is sent, so
     * readers on the main thread see the new list only after that message arrives.
     */
    private var chapters: MutableList<ChapterItem> = mutableListOf()
    private var volumes: ArrayList<VolumeItem> = arrayListOf()
    /**
     * Bound to the main looper with this fragment as callback, so IO-pool tasks and download
     * callbacks reach the UI only through sendMessage.
     */
    private val handler by lazy {
        ActivityHandler(Looper.getMainLooper(), this)
    }
    private var receiver: BroadcastReceiver? = null
    private val directoryAdapter by lazy {
        QDReaderDirectoryViewAdapter(context, qdBookId)
    }
    /**
     * A Vector, so the IO-pool scan in initChapterStatus and main-thread additions from
     * refreshView and reDownload go through synchronized methods on the same set of ids.
     */
    private val downLoadChapters = Vector<Long>()
    /**
     * Falls back to 0 when the argument is missing; checkChaptersExists loads nothing for ids that
     * are not positive.
     */
    private val qdBookId by lazy { arguments?.getLong("QDBookId") ?: 0L }
    private val fromReadActivity by lazy { arguments?.getBoolean("FromReadActivity") ?: false }
    private val isMemberBook by lazy { arguments?.getInt("IsMemberBook") ?: 0 }
    private val limitedFreeMsg by lazy {
        QDChapterManager.getInstance(qdBookId, true).getFreeLimitMsg()
    }
    /**
     * Built on first access, including the first isShowing check in onActivityResult or the first
     * charge broadcast; it captures currentChapterId at that moment, and onBuyClick re-sets the
     * chapter id before each use.
     */
    private val batchOrderDialog: BatchOrderDialog by lazy {
        BatchOrderDialog(activity, qdBookId, currentChapterId).apply {
            setRefPage("Directory")
            setFromReader(fromReadActivity)
            setOrderListener(directoryChangedListener)
        }
    }
    /**
     * Declared as BatchOrderFullBookDialog but built as FullChapterBuyDialog; the book name is
     * read from bookItem when the dialog is first touched and is null if bookItem is null then.
     */
    private val batchOrderDialogForFullBook: BatchOrderFullBookDialog by lazy {
        FullChapterBuyDialog(activity, qdBookId, bookItem?.BookName).apply {
            onChargeStateChanged(fromReadActivity)
        }
    }
    /**
     * Built with the list references current at first use; because initChapters swaps in new
     * lists, updateView hands the decoration the fresh chapters and volumes every time it rebinds.
     */
    private val groupDecoration: VolumeHeaderDecoration by lazy {
        VolumeHeaderDecoration(context, chapters, volumes)
    }
    /**
     * Height of one volume header in pixels; scrollToPosition subtracts it once per header above
     * the target row.
     */
    private val titleHeight  by lazy {
        ResourceUtil.dpToPx(30f)
    }

    private val downloadCallback = object : QDBookDownloadCallback() {
        override fun onDownloadProgress(bookId: Long, totalCount: Int) {

        }

        // Errors for other books are ignored; for this book the message text goes to the handler
        // as code 1105, and arg1 stays 0 because it is never set here.
        override fun onDownloadError(bookId: Long, errorCode: Int, message: String) {
            if (bookId != qdBookId) {
                return
            }
            val m = handler.obtainMessage()
            m.what = 1105
            m.obj = message
            handler.sendMessage(m)
        }

        // No bookId check is made here; a wholesale book refetches its bought list, rescans the
        // disk and sets activity result 1002.
        override fun onDownloadCancelled(bookId: Long) {
            if (isWholeSaleBook()) {
                getVipChapterList()
                refreshView(false, 0)

                activity.setResult(1002)
            }
        }

        override fun onChapterUpdated(bookId: Long, result: Int) {
            if (bookId != qdBookId) {
                return
            }

            // Result 0 means the chapter list was updated and leads to 1103, which decides whether
            // to reload. -20020 is dropped without any UI change. Any other code becomes a 1105
            // error message.
            when (result) {
                -20020 -> {
                }
                0 -> {
                    handler.sendEmptyMessage(1103)
                }
                else -> {
                    var message = ErrorCode.getResultMessage(result)
                    // When ErrorCode has no text for the code, a generic string is used with the
                    // code in brackets, e.g. "...(-3)".
                    message = if (TextUtils.isEmpty(message)) "${getString(R.string.a_m)}($result)" else message
                    val msg = handler.obtainMessage()
                    msg.what = 1105
                    msg.obj = message
                    // arg1 carries the raw result code so updateView can show it as a loading
                    // error when the list is still empty.
                    msg.arg1 = result
                    handler.sendMessage(msg)
                }
            }
        }

        override fun onDownloadFinished(bookId: Long) {

        }
    }

    private val receiverListener = object : ChargeReceiver.OnChargeCompleteListener {
        // State 0 reschedules the automatic batch purchase and pauses the full-book dialog. Any
        // other state resumes the full-book dialog. Both dialogs are created here if they do not
        // exist yet.
        override fun onReceiveComplete(state: Int) {
            if (state == 0) {
                batchOrderDialog.scheduleAutoBuy()
                batchOrderDialogForFullBook.onPauseView()
            } else {
                batchOrderDialogForFullBook.onResumeView()
            }
        }
    }

    private val directoryChangedListener = object : BatchOrderDialog.OrderListener {
        // A positive id marks just that chapter as downloaded. Zero or negative rescans the whole
        // chapter folder.
        override fun onDownLoadChanged(chapterId: Long) {
            if (chapterId > 0) {
                refreshView(true, chapterId)
            } else {
                refreshView(false, chapterId)
            }
        }

        // After an order, the bought list is fetched again so new purchases show in the list.
        override fun onOrdered(bookId: Long) {
            getVipChapterList()
        }
    }

    /**
     * Receives the clicked chapter id and isReDownloadChapter. The default does nothing, so the
     * host must assign it for clicks to have an effect.
     */
    var chapterItemClickListener: (Long, Boolean) -> Unit = { chapterId, isReDownloadChapter ->
    }

    override fun getLayoutId(): Int {
        return R.layout.book_directory_fragment_layout
    }

    override fun onViewCreated(paramView: View, paramBundle: Bundle?) {
        super.onViewCreated(paramView, paramBundle)
        // Registration here is paired with the unregistration in onDestroyView, so download and
        // payment events reach only a live view.
        downloadCallback.register(context)
        receiver = QDReChargeUtil.registerPayReceiver(context, receiverListener)
    }

    override fun onDestroyView() {
        // Pending messages and the delayed scroll runnable are dropped first, so nothing calls
        // requireView after the view is gone.
        handler.removeCallbacksAndMessages(null)
        downloadCallback.unregister(context)
        activity.unRegReceiver(receiver)
        super.onDestroyView()
    }

    override fun onVisibilityChangedToUser(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            configActivityData(this, hashMapOf())
        }

        super.onVisibilityChangedToUser(isVisibleToUser)
    }

    /**
     * initView must run before checkChaptersExists because it sets currentChapterId and attaches
     * the adapter that the loaded chapters are bound to.
     */
    override fun onViewInject(paramView: View?) {
        initView()
        checkChaptersExists()
    }

    private fun initView() {
        bookItem = QDBookManager.getInstance().getBookByQdId(qdBookId)

        bookItem?.let {
            currentChapterId = it.Position
            // Finds the index of the saved position in the manager's own chapter order; bindData
            // later maps it through getReverseIndex when the list is descending.
            currentChapterIndex = QDChapterManager.getInstance(qdBookId, true).getChapterIndex(currentChapterId)
        }

        directoryAdapter.apply {
            setOnItemClickListener(this@BookDirectoryFragment)
            setOnItemLongClickListener(this@BookDirectoryFragment)
        }

        // The fast scroller is bound to the refresh layout's inner RecyclerView, so both scroll
        // the same list.
        requireView().findViewById<QDSuperRefreshLayout>(ViewIds.listDirectory).apply {
            setAdapter(directoryAdapter)
            setEmptyLayoutPaddingTop(0)
            setRefreshEnable(true)
            requireView().findViewById<FastScroller>(ViewIds.fastScrollBar).apply {
                setViewProvider(DefaultViewProvider())
                setRecyclerView(qdRecycleView)
            }
            removeDivider()
            setOnRefreshListener(this@BookDirectoryFragment)
        }

        val stringId = if (isSeriesBook()) R.string.dab else R.string.bls
        val sp = SpannableString(ResourceUtil.getString(stringId))
        sp.setSpan(TextAppearanceSpan(context, R.style.wc), 0, sp.length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private fun checkChaptersExists() {
        if (qdBookId > 0L) {
            // The loading state stays until the handler binds data on 1102.
            requireView().findViewById<QDSuperRefreshLayout>(ViewIds.listDirectory).showLoading()
            initChapters(false)
        }
    }

    private fun initChapters(needReDown: Boolean) {
        // Runs on the IO pool. The database read and list copy stay off the main thread, and the
        // result reaches the UI only through the handler.
        ThreadPools.getIoPool().submit {
            volumes = VolumeDao(qdBookId, QDUserManager.getInstance().userId).getArgs()

            // A book with no volume rows gets one placeholder volume with an empty VolumeCode, so
            // the header decoration and getGroupPosition have at least one group.
            if (volumes.size == 0) {
                val item = VolumeItem()
                item.VolumeCode = ""
                item.VolumeName = getString(R.string.dao)
                volumes.add(item)
            }

            val chapterItems = QDChapterManager.getInstance(qdBookId, true).getChapterListCopy() as CopyOnWriteArrayList<ChapterItem>

            reMoveCopyRight(chapterItems)

            val message = handler.obtainMessage()
            // 1104 comes from a reload after a chapter update and only finishes the refresh, while
            // 1102 is the first load and also starts the download thread, the bought-list fetch
            // and the disk scan.
            message.what = if (needReDown) 1104 else 1102
            // Assigned before sendMessage, so the handler sees the new list when it processes the
            // message.
            chapters = chapterItems
            handler.sendMessage(message)
        }
    }

    /**
     * Removes the entry with id -10000 only if the copy holds that id at the same index the
     * manager reports, e.g. index 0 with ChapterId -10000 is removed, and anything else leaves the
     * list unchanged.
     */
    private fun reMoveCopyRight(chapterItems: CopyOnWriteArrayList<ChapterItem>) {
        val chapterManager = QDChapterManager.getInstance(qdBookId, true)
        val copyRightChapterId = -10000L
        val index = chapterManager.getChapterIndex(copyRightChapterId)
        if (index < chapterItems.size && chapterItems[index].ChapterId == copyRightChapterId) {
            chapterItems.removeAt(index)
        }
    }

    /**
     * Flips the order in the adapter and the header decoration together, so headers and rows stay
     * in step. bindData then scrolls to the current chapter in the new order, and the choice is
     * saved as "1" or "0".
     */
    fun chapterReverse() {
        isDesc = !isDesc
        this.directoryAdapter.setIsDesc(isDesc)
        this.groupDecoration.setReversed(isDesc)
        bindData()
        QDConfig.getInstance().SetSetting("IsDirectoryDesc", if (isDesc) "1" else "0")
    }

    fun isDesc(): Boolean {
        return isDesc
    }

    @SuppressLint("CheckResult")
    fun getVipChapterList() {
        // Guests have no bought list, so buyChapters stays as it was and VIP chapters cannot be
        // long-pressed.
        if (!activity.isLogin()) {
            return
        }
        // The request is tied to the activity's DESTROY event, so a late response after the
        // activity is destroyed is not delivered.
        val observable = RetrofitManager.getServiceK().getBoughtChapterList(qdBookId).compose(RxTransformers.extractServerData())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
        observable.observeOnMain().subscribe(Consumer {
            // Copies the response into a new LongArray of the same length; optLong fills each
            // slot, and message 1 then repaints with the new bought set.
            this.buyChapters = LongArray(it.length())
            (0 until it.length()).forEach { i ->
                this.buyChapters?.set(i, it.optLong(i))
            }
            handler.sendEmptyMessage(1)
        })
    }

    /**
     * Request codes come back from the purchase and charge screens. Each branch either refreshes a
     * dialog that is still open or reloads the bought list and the downloaded state.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            100 -> if (resultCode == Activity.RESULT_OK) {
                if (batchOrderDialog.isShowing) {
                    batchOrderDialog.init()
                }
                if (batchOrderDialogForFullBook.isShowing) {
                    batchOrderDialogForFullBook.show()
                }
            }
            1008 -> if (resultCode == Activity.RESULT_OK) {
                getVipChapterList()
            }
            119 -> if (resultCode == Activity.RESULT_OK) {
                // After a successful charge, only the dialog that used the matching charge path
                // reloads. The full-book dialog is shown again so it picks up the new balance.
                if (batchOrderDialog.isShowing && batchOrderDialog.isOtherCharge) {
                    batchOrderDialog.loadOrderInfo(false)
                }
                if (batchOrderDialogForFullBook.isShowing && batchOrderDialogForFullBook.isNormalCharge) {
                    batchOrderDialogForFullBook.show()
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                if (batchOrderDialog.isShowing) {
                    batchOrderDialog.refreshView()
                }
                if (batchOrderDialogForFullBook.isShowing) {
                    batchOrderDialogForFullBook.show()
                }
            }
            120 -> if (resultCode == Activity.RESULT_OK && data != null) {
                // An extra of -1 (or no extra) means no chapter was opened, so nothing is
                // refreshed; otherwise bought and downloaded state are reloaded and the host
                // activity gets result 1002.
                if (data.getLongExtra("chapterid", -1) != -1L) {
                    getVipChapterList()
                    refreshView(false, 0)

                    activity.setResult(1002)
                }
            }
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // Repaint only: hands the adapter the current downloaded and bought sets, and does
            // nothing while the list is empty.
            1 -> {
                if (chapters.size > 0) {
                    directoryAdapter.apply {
                        setDownLoadList(downLoadChapters)
                        setBuyList(buyChapters)
                        notifyDataSetChanged()
                    }
                }
            }
            // First load finished: bind the chapters if any, then start the download thread (its
            // result returns as 1103 or 1105), fetch bought chapters (returns as 1) and scan the
            // disk (returns as 1107).
            1102 -> {
                if (chapters.size > 0) {
                    updateView(true, true, null)
                }

                updateDirectory()
                getVipChapterList()
                initChapterStatus()
            }
            // A chapter update finished. New or changed chapters trigger a full reload that comes
            // back as 1104; otherwise the refresh simply ends without rebinding.
            1103 -> {
                val hasNewChapters = QDChapterManager.getInstance(qdBookId, true).hasNewChapters()
                val hasChapterChanges = QDChapterManager.getInstance(qdBookId, true).hasChapterChanges()
                val needReDown = hasNewChapters || hasChapterChanges

                if (needReDown) {
                    initChapters(needReDown)
                } else {
                    isUpdateOver = true
                    updateView(false, false, null)
                }
            }
            1104 -> {
                isUpdateOver = true
                updateView(false, true, null)
            }
            // A download error ends the refresh; updateView shows arg1 as the error only when no
            // chapters are loaded, and a toast shows the message text.
            1105 -> {
                isUpdateOver = true
                updateView(false, false, msg.arg1)

                QDToast.show(context, msg.obj.toString(), Toast.LENGTH_SHORT)
            }
            // Disk scan finished. The spinner stops here only if the chapter update has also
            // finished; otherwise updateView stops it later once both flags are set.
            1107 -> {
                isGetLoadStatus = true

                if (isUpdateOver) {
                    requireView().findViewById<QDSuperRefreshLayout>(ViewIds.listDirectory).isRefreshing = false
                }
                handler.sendEmptyMessage(1)
            }
            else -> {
            }
        }
        // Returning true marks every code, including unknown ones, as handled.
        return true
    }

    /**
     * init is true only for the first bind, which skips the error state. needReDown rebinds the
     * whole list and header decoration, while false only repaints the marks through message 1.
     */
    private fun updateView(init: Boolean, needReDown: Boolean, customErrorCode: Int?) {
        if (isUpdateOver && isGetLoadStatus) {
            requireView().findViewById<QDSuperRefreshLayout>(ViewIds.listDirectory).isRefreshing = false
        }

        if (!init) {
            changeViewStatus(customErrorCode)
        }

        if (needReDown) {
            // The decoration is added once and then only fed new lists, so headers are not drawn
            // twice.
            if (!setDivider) {
                requireView().findViewById<QDSuperRefreshLayout>(ViewIds.listDirectory).qdRecycleView.addItemDecoration(groupDecoration)
                setDivider = true
            }

            groupDecoration.apply {
                setChapterItems(chapters)
                setVolumeItems(volumes)
            }

            bindData()
            return
        }

        handler.sendEmptyMessage(1)
    }

    private fun bindData() {
        // The adapter row for the current chapter, e.g. with 10 chapters and currentChapterIndex
        // 2, the descending row is 10 - 1 - 2 = 7.
        val index: Int = if (isDesc) {
            getReverseIndex(currentChapterIndex)
        } else {
            currentChapterIndex
        }

        directoryAdapter.apply {
            setChapters(chapters)
            setCurrentChapterId(currentChapterId)
        }

        // With chapters present the buy panel is shown and its button state updated; with none the
        // panel is hidden.
        if (chapters.size > 0) {
            setLayoutBottomStatus()

            requireView().findViewById<FrameLayout>(ViewIds.buyChapterLayout).visibility = View.VISIBLE
        } else {
            requireView().findViewById<FrameLayout>(ViewIds.buyChapterLayout).visibility = View.GONE

            requireView().findViewById<QDSuperRefreshLayout>(ViewIds.listDirectory).setEmptyLayoutPaddingTop(0)
        }

        handler.sendEmptyMessage(1)

        // Auto-scroll is skipped after a pull-to-refresh or when there is no saved position. The
        // 100 ms delay lets the list lay out the new data first, and a negative index is clamped
        // to row 0.
        if (bookItem != null && currentChapterId > 0L && !isRefreshing) {
            handler.postDelayed({ scrollToPosition(if (index < 0) 0 else index) }, 100)
        }
        // Cleared here, so only the bind that follows a pull-to-refresh skips the scroll.
        isRefreshing = false
    }

    private fun changeViewStatus(customErrorCode: Int?) {
        // An error is shown only when the list is empty; with chapters already loaded the user
        // keeps seeing the old list.
        if (!isLoadChapterList() && customErrorCode != null) {
            requireView().findViewById<QDSuperRefreshLayout>(ViewIds.listDirectory).setLoadingError(ErrorCode.getResultMessage(customErrorCode))
        }
    }

    /**
     * checkIsExist true adds one chapter id and repaints only if it was not already marked. False
     * rescans the whole chapter folder on the IO pool.
     */
    fun refreshView(checkIsExist: Boolean, chapterId: Long) {
        if (checkIsExist) {
            if (!downLoadChapters.contains(chapterId)) {
                downLoadChapters.add(chapterId)
                handler.sendEmptyMessage(1)
            }
        } else {
            initChapterStatus()
        }
    }

    /**
     * Rebuilds downLoadChapters from the files in the book's chapter folder and reports 1107 when
     * done; with no chapters loaded it only marks the scan as done.
     */
    private fun initChapterStatus() {
        if (chapters.size > 0) {
            ThreadPools.getIoPool().submit {
                // Cleared on the IO thread before refilling, so a repaint during the scan can show
                // a partial set until 1107 arrives.
                downLoadChapters.clear()
                val filepath = StoragePaths2.getBookChapterPath(qdBookId, QDUserManager.getInstance().userId)
                val f = File(filepath)
                if (f.exists()) {
                    val filenames = f.list()

                    if (filenames?.isNotEmpty() == true) {
                        for (filename in filenames) {
                            if (isFLBook()) {
                                // For FL books, .qdf and .ccf files count as well as .qd and .cc,
                                // but only for chapters whose Fl is 1; other chapters count only
                                // with a .qd or .cc file.
                                val lastIsQDF = filename.endsWith(".qdf") || filename.endsWith(".ccf")

                                val lastIsQD = filename.endsWith(".qd") || filename.endsWith(".cc")

                                if (lastIsQDF || lastIsQD) {
                                    try {
                                        // The id is the text before the first dot, e.g. "12345.qd"
                                        // splits into ["12345", "qd"] and gives 12345, while
                                        // "abc.qd" or ".qd" throws in parseLong and is only
                                        // logged.
                                        val fileInf = filename.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                                        if (fileInf.size > 1) {
                                            val chapterId = java.lang.Long.parseLong(fileInf[0])
                                            val chapter = QDChapterManager.getInstance(qdBookId, true).getChapterById(chapterId)

                                            if (chapter != null && chapter.Fl == 1) {
                                                if (isFLBook()) {
                                                    downLoadChapters.add(chapterId)
                                                }
                                            } else {
                                                if (lastIsQD) {
                                                    downLoadChapters.add(chapterId)
                                                }
                                            }
                                        }
                                    } catch (ex: Throwable) {
                                        Logger.exception(ex)
                                    }

                                }
                            } else if (filename.endsWith(".qd") || filename.endsWith(".cc")) {
                                try {
                                    val fileInf = filename.split("\\.".toRegex())
                                            .dropLastWhile { it.isEmpty() }.toTypedArray()

                                    if (fileInf.size > 1) {
                                        val chapterId = java.lang.Long.parseLong(fileInf[0])
                                        downLoadChapters.add(chapterId)
                                    }
                                } catch (localException: Exception) {
                                    Logger.exception(localException)
                                }

                            }
                        }
                    }
                }
                // Sent whether or not the folder existed, so isGetLoadStatus is set after every
                // scan.
                handler.sendEmptyMessage(1107)
            }
        } else {
            isGetLoadStatus = true
        }
    }

    /**
     * Shows the spinner while the chapter manager refreshes this one chapter. Each callback that
     * ends the download (onCached, onDownloaded, onFailed) turns the spinner off.
     */
    private fun reDownload(item: ChapterItem) {
        val listDirectry = requireView().findViewById<QDSuperRefreshLayout>(ViewIds.listDirectory)
        listDirectry.isRefreshing = true

        QDChapterManager.getInstance(qdBookId, true).refreshChapter(item, object : ChapterLoadCallback {
            override fun onStart() {

            }

            override fun onSuccess6(contentItem: ChapterContentItem, amount: Long) {

            }

            override fun onCached(isDataError: Boolean, currency: Long) {
                // When hosted by the directory activity, result 1008 with the chapter id tells the
                // caller which chapter was re-downloaded.
                if (context is QDBookDirectoryActivity) {
                    isReDownloadChapter = true
                    val intent = Intent()
                    intent.putExtra("ChapterId", item.ChapterId)
                    (context as QDBookDirectoryActivity).setResult(1008, intent)
                }

                val listDirectry = requireView().findViewById<QDSuperRefreshLayout>(ViewIds.listDirectory)
                listDirectry.isRefreshing = false
                QDToast.show(context, R.string.cts, true)
                // The chapter is marked as downloaded at once, with no need to rescan the whole
                // folder.
                if (!downLoadChapters.contains(item.ChapterId)) {
                    downLoadChapters.add(item.ChapterId)
                    handler.sendEmptyMessage(1)
                }
            }

            override fun onDownloaded(message: String, resultCode: Long) {
                val listDirectry = requireView().findViewById<QDSuperRefreshLayout>(ViewIds.listDirectory)
                listDirectry.isRefreshing = false
            }

            // The flag is set even on failure, so later clicks still pass it to
            // chapterItemClickListener.
            override fun onFailed(message: String, errorCode: Int, level: Long) {
                if (context is QDBookDirectoryActivity) {
                    isReDownloadChapter = true
                }

                val listDirectry = requireView().findViewById<QDSuperRefreshLayout>(ViewIds.listDirectory)
                listDirectry.isRefreshing = false
                QDToast.show(context, message, false)
            }
        })
    }

    override fun onItemClick(view: View?, position: Int) {
        var index = position

        // Adapter rows follow the display order, so in descending mode the row is mapped back to
        // the chapter list index first.
        if (isDesc) {
            index = getReverseIndex(index)
        }

        // Rows outside the chapter list, such as extra adapter rows, are ignored.
        if (index >= 0 && index <= chapters.size - 1) {
            val chapterId = chapters[index].ChapterId
            chapterItemClickListener(chapterId, isReDownloadChapter)
        }
    }

    override fun onItemLongClick(view: View?, position: Int) {
        if (chapters.size <= 0) {
            return
        }

        val mChapter = if (isDesc) {
            // The bounds check is made on the adapter position before reversing, which keeps
            // getReverseIndex within 0 until size.
            if (position >= chapters.size) {
                return
            }
            chapters[getReverseIndex(position)]
        } else {
            if (position >= chapters.size) {
                return
            }
            chapters[position]
        }

        // Re-download is offered for free chapters, and for VIP chapters only when their id is in
        // the bought list; otherwise the long press does nothing.
        if (mChapter.IsVip == 1 && !checkBuyChapters(mChapter.ChapterId)) {
            return
        }

        val finalMChapter = mChapter
        TipDialogHelper2.showTipDialog(context, getString(R.string.chb), getString(R.string.c8u) + mChapter.ChapterName, getString(R.string.bsi), getString(R.string.btf), DialogInterface.OnClickListener { _, _ -> reDownload(finalMChapter) }, null)
    }

    /**
     * Linear scan of the bought ids; with no list fetched yet the answer is false.
     */
    private fun checkBuyChapters(chapterId: Long): Boolean {
        if (buyChapters == null) {
            return false
        }

        val result: Boolean = buyChapters!!.any { item ->
            item == chapterId
        }

        return result
    }

    override fun onRefresh() {
        // Set before the update starts, so the bind after the reload does not jump back to the
        // current chapter.
        isRefreshing = true

        requireView().findViewById<QDSuperRefreshLayout>(ViewIds.listDirectory).isRefreshing = true
        // Only starts the download thread; the spinner is turned off later through the 1103, 1104
        // or 1105 path.
        updateDirectory()
    }

    override fun onQDSuspendPanelClick(view: View?, index: Int) {
        // Only panel index 1 acts. A limited-free book blocks buying unless it is a member book
        // and the user is a member, e.g. isMemberBook 1 with isMember true still opens the
        // purchase.
        if (index == 1) {
            if (isLimitedFree() && (isMemberBook != 1 || !QDAppConfigHelper.isMember)) {
                // Falls back to a fixed string when the chapter manager has no limited-free
                // message.
                QDToast.show(context, if (StringUtils2.isBlank(limitedFreeMsg)) getString(R.string.ag1) else limitedFreeMsg, Toast.LENGTH_LONG)
                return
            }
            onBuyClick()
        }
    }

    private fun isLimitedFree(): Boolean {
        val chapterManager = QDChapterManager.getInstance(qdBookId, true)
        return chapterManager.isFreeLimit
    }

    private fun onBuyClick() {
        // While this book is downloading, no purchase dialog is opened.
        if (QDBookDownloadManager.getInstance().isDownloading(qdBookId)) {
            QDToast.show(context, getString(R.string.vo), Toast.LENGTH_LONG)
            return
        }
        // Series and wholesale books both use the full-book dialog; other books use the batch
        // dialog, pointed at the current chapter.
        if (isSeriesBook()) {
            if (!batchOrderDialogForFullBook.isShowing) {
                batchOrderDialogForFullBook.show()
            }
        } else if (isWholeSaleBook()) {
            if (!batchOrderDialogForFullBook.isShowing) {
                batchOrderDialogForFullBook.show()
            }
        } else {
            batchOrderDialog.apply {
                // Inside apply, this.bookId is the dialog's own book id; only the chapter id is
                // updated to the current reading position.
                setBookAndChapterIds(this.bookId, currentChapterId)
                init()
                if (!isShowing) {
                    show()
                }
            }
        }
    }

    private fun updateDirectory() {
        // Results come back asynchronously through downloadCallback.onChapterUpdated or
        // onDownloadError.
        QDBookDownloadManager.getInstance().startDownloadThread(qdBookId, false)
    }

    private fun isLoadChapterList(): Boolean {
        return chapters.size != 0
    }

    private fun setLayoutBottomStatus() {
        val descStringId = if (isWholeSaleBook()) R.string.dab else R.string.bls

        val sp = SpannableString(getString(descStringId))
        requireView().findViewById<QDUIButton>(ViewIds.buyChapterButton).apply {
            // Uses the same limited-free and member rule as onQDSuspendPanelClick, so the button
            // is disabled exactly when a click would be refused.
            isEnabled = !(isLimitedFree() && (isMemberBook != 1 || !QDAppConfigHelper.isMember))
        }
    }

    private fun isSeriesBook(): Boolean {
        return bookItem?.isSeriesBook ?: false
    }

    private fun isWholeSaleBook(): Boolean {
        return bookItem?.isWholeSale ?: false
    }

    private fun isFLBook(): Boolean {
        return bookItem?.isFLBook ?: false
    }

    /**
     * Counts the volume headers drawn above an adapter row. The row is clamped into the list,
     * mapped to its chapter, and its volume index j is matched by VolumeCode; ascending returns j
     * + 1, descending returns volumes.size - j - 1, and no match returns 0.
     */
    private fun getGroupPosition(pos: Int): Int {
        if (chapters.size == 0) {
            return 0
        }

        val index = if (pos < 0) {
            0
        } else {
            if (pos >= chapters.size) {
                chapters.size - 1
            } else {
                pos
            }
        }

        // Example: 3 volumes with the chapter in volume j = 1 gives 2 when ascending and 3 - 1 - 1
        // = 1 when descending.
        val chapterItem = chapters[if (isDesc) getReverseIndex(index) else index]

        for (j in 0 until volumes.size) {
            if (chapterItem.VolumeCode == volumes[j].VolumeCode) {
                return if (isDesc) {
                    volumes.size - j - 1
                } else {
                    j + 1
                }
            }
        }

        return 0
    }

    /**
     * Maps between display rows and list indexes in either direction, e.g. with 10 chapters index
     * 0 maps to 9 and 9 maps back to 0.
     */
    private fun getReverseIndex(index: Int): Int {
        return chapters.size - 1 - index
    }

    /**
     * Targets above the visible range and below it jump straight to the row. A row already on
     * screen is moved with scrollBy, so the header space above it is taken into account.
     */
    fun scrollToPosition(position: Int) {
        val listDirectry = requireView().findViewById<QDSuperRefreshLayout>(ViewIds.listDirectory)
        val linearLayoutManager = listDirectry.layoutManager

        if (linearLayoutManager != null) {
            val first = linearLayoutManager.findFirstVisibleItemPosition()
            val last = linearLayoutManager.findLastVisibleItemPosition()

            if (position <= first) {
                requireView().findViewById<QDSuperRefreshLayout>(ViewIds.listDirectory).qdRecycleView.scrollToPosition(position)
            } else if (position <= last) {
                // Picks the child about three rows above the target among the visible children,
                // clamped to the first child. E.g. first 10 and position 15 give child 2, and with
                // its top at 200 px, 2 headers and a 90 px header height, the list scrolls by 200
                // - 180 = 20 px.
                val firstShow = position - 3 - first
                val index = if (firstShow < 0) 0 else firstShow
                val firstShowView = requireView().findViewById<QDSuperRefreshLayout>(ViewIds.listDirectory).qdRecycleView.getChildAt(index)
                val top = firstShowView.top
                val distance = top - getGroupPosition(position) * titleHeight
                requireView().findViewById<QDSuperRefreshLayout>(ViewIds.listDirectory).qdRecycleView.scrollBy(0, distance)
            } else {
                requireView().findViewById<QDSuperRefreshLayout>(ViewIds.listDirectory).qdRecycleView.scrollToPosition(position)
            }
        }
    }
}
