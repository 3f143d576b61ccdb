/*
 * Shows a combined list of the user's local (non-store) books and the copies kept in cloud
 * storage, and lets a member upload, download or delete each one. loadLocalBookList zips the local
 * shelf with the server list, merges books that share a QDBookId into one synchronized row, and
 * fills mBookList, which the adapter shares. Each row's buttons carry their BookItem as a view
 * tag, and onClick routes them to the upload, download or delete flows. Those flows first pass
 * checkUser and then run Rx tasks owned by QDLocalBookCloudManager. Their observers update the
 * row's progress bar, the book's Status, the cloud count in the subtitle and the adapter.
 */
package com.jaltelio.QDReader.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.bll.manager.QDLocalBookCloudManager
import com.jaltelio.QDReader.component.bll.manager.QDBookManager
import com.jaltelio.QDReader.component.config.QDAppConfigHelper
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.rx.QDObserver
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.component.util.PermissionUtils
import com.jaltelio.QDReader.core.config.QDConfig
import com.jaltelio.QDReader.core.config.StoragePaths2
import com.jaltelio.QDReader.core.constant.ErrorCode
import com.jaltelio.QDReader.core.thread.ThreadPools
import com.jaltelio.QDReader.core.util.ClickGuard
import com.jaltelio.QDReader.core.util.NetworkUtils2
import com.jaltelio.QDReader.core.util.ScreenUtil
import com.jaltelio.QDReader.core.util.StringUtils2
import com.jaltelio.QDReader.core.util.floatToPixels
import com.jaltelio.QDReader.framework.widget.progressbar.QDCircleProgressBar
import com.jaltelio.QDReader.repository.entity.BookItem
import com.jaltelio.QDReader.repository.entity.LocalBookCloudStatus
import com.jaltelio.QDReader.repository.entity.LocalBookDownloadSchedule
import com.jaltelio.QDReader.repository.entity.LocalBookServerErrorCode
import com.jaltelio.QDReader.repository.entity.LocalBookUploadSchedule
import com.jaltelio.QDReader.ui.dialog.PermissionGuideDialog
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import kotlinx.android.synthetic.main.qd_common_layout.*
import retrofit2.HttpException
import kotlin.math.max
import kotlin.math.min

class QDLocalBookManageActivity : BaseActivity(), View.OnClickListener {

    /**
     * Number of books the server reports as stored in the cloud. A confirmed delete decrements it
     * and a finished upload increments it, so it can drop below zero. resetSubTitle clamps it for
     * display.
     */
    private var mCloudBookCount = 0

    /**
     * Cloud storage limit taken from the server's CountLimit. While it is 0 (not loaded or
     * absent), resetSubTitle hides the subtitle.
     */
    private var mMaxCloudBookCount = 0

    /**
     * The adapter gets the mBookList instance itself. Later reloads therefore clear and refill
     * that list and never replace it.
     */
    private val mAdapter: LocalBookListAdapter by lazy { LocalBookListAdapter(this, R.layout.activity_localbook_manager_item, mBookList) }

    /**
     * Membership prompt shown under the list for non-members. It is inflated once and attached to
     * layoutBottom on first use.
     */
    private val mBottomView: View by lazy { LayoutInflater.from(this).inflate(R.layout.join_member_layout, null) }

    private val mPermissionDialog: PermissionGuideDialog by lazy { PermissionGuideDialog(this, false) }

    /**
     * Every row the adapter shows: local-only books, synchronized books and cloud-only books, in
     * the order loadLocalBookList builds.
     */
    private val mBookList = ArrayList<BookItem>()

    /** 最多同时上传任务数 */
    private val mMaxUploadTaskNum = 3
    /** 最多同时下载任务数 */
    private val mMaxDownloadTaskNum = 3
    /** 默认最大文件大小（单位：byte） */
    private val mDefaultMaxFileSize = 20_000_000
    /** 此用户文件最大上传大小（单位：byte） */
    private var mMaxFileSize = mDefaultMaxFileSize

    /**
     * Starts from the locally cached membership flags. It becomes false when the cloud list
     * answers with NOT_MEMBER_ERROR and true for code 0, so the server has the final word.
     */
    private var mIsMemberInServer = QDAppConfigHelper.isMember || QDAppConfigHelper.isSeniorMember

    companion object {

        /**
         * Opens this screen for a result with request code 1040.
         */
        @JvmStatic
        fun start(activity: BaseActivity) {
            activity.startActivityForResult(Intent(activity, QDLocalBookManageActivity::class.java), 1040)
        }
    }

    /**
     * 是否是正式会员
     */
    private val mIsMember: Boolean
        get() = isLogin() && mIsMemberInServer && (QDAppConfigHelper.isMember || QDAppConfigHelper.isSeniorMember)

    /**
     * Replaces the screen with the teenager-mode error view when that mode is on.
     */
    override fun checkTeenagerMode() {
        if(isTeenagerModeOn()) {
            showTeenagerErrorView(getString(R.string.rn))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // setContentView must come before initView, because initView looks up views from
        // qd_common_layout.
        super.onCreate(savedInstanceState)
        showToolbar(true)
        setContentView(R.layout.qd_common_layout)
        initView()
        // Stores the setting LocalBookManageNotice as "1" each time the screen opens.
        QDConfig.getInstance().SetSetting("LocalBookManageNotice", "1")
        checkTeenagerMode()
        configActivityData(this, HashMap())
    }

    private fun hasPhonePermission():Boolean {
        // Returns true when no runtime permission is needed or the PermissionUtils call reports
        // the write permission as available. Otherwise the request result comes back to
        // onRequestPermissionsResult under request code 4.
        return if (!ScreenUtil.needsRuntimePermission() || PermissionUtils.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 4, true)) {
            true
        } else {
            false
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request code 4 matches the one passed in hasPhonePermission. If the write permission is
        // still denied, the guide dialog opens, and it can't be dismissed by touching outside.
        if (requestCode == 4) {
            if (ScreenUtil.needsRuntimePermission() && !PermissionUtils.checkPermissionsGranted(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                mPermissionDialog.apply {
                    setCanceledOnTouchOutside(false)
                    setShowQuaternaryItem(false)
                    setShowPrimaryItem(false)
                    setGranted(true)
                    show()
                }
            }
        }
    }

    // 检查用户是否可以同步书籍
    private fun checkUser(): Boolean {
        // Each false branch also starts the next step for the user: a network error toast, the
        // login flow, or the membership purchase screen. Callers can therefore simply stop when
        // this returns false.
        if (NetworkUtils2.isNetworkAvailable()) {
            return if (isLogin()) {
                if (mIsMember) {
                     true
                } else {
                    openMembershipAccount()
                    false
                }
            } else {
                login()
                false
            }
        } else {
            showToast(ErrorCode.getResultMessage(-10004))
            return false
        }
    }

    /**
     * Sends the user to log in first if needed, otherwise to the monthly VIP payment screen.
     */
    private fun openMembershipAccount() {
        if (!isLogin()) {
            login()
        } else {
            QDVipMonthPayActivity.start(this, true)
        }
    }

    /**
     * 刷新副标题
     */
    private fun resetSubTitle() {
        // Shows "count/limit", for example "3/10". If deletes have pushed mCloudBookCount to -1,
        // max turns it into "0/10".
        if (mMaxCloudBookCount > 0) {
            setSubTitle("${max(0, mCloudBookCount)}/$mMaxCloudBookCount")
        } else {
            hideSubTitle()
        }
    }

    /**
     * Shows the membership prompt only for non-members, adds it to layoutBottom once, and hides it
     * for members.
     */
    private fun resetBottomView() {
        if (!mIsMember) {
            mBottomView.apply {
                findViewById<TextView>(R.id.tvText).text = getString(R.string.rk)
                setOnClickListener {
                    openMembershipAccount()
                }
                minimumHeight = floatToPixels(28f)
                this@QDLocalBookManageActivity.findViewById<FrameLayout>(R.id.layoutBottom).setPadding(0, 0, 0, floatToPixels(16f))

                // The parent check keeps repeated reloads from adding the same view to
                // layoutBottom twice.
                if (parent == null) {
                    val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    params.gravity = Gravity.CENTER_HORIZONTAL
                    this@QDLocalBookManageActivity.findViewById<FrameLayout>(R.id.layoutBottom).addView(this, params)
                }
                visibility = View.VISIBLE
            }
        } else {
            mBottomView.visibility = View.GONE
        }
    }

    private fun initView() {
        findViewById<LinearLayout>(R.id.layoutTitleBar).visibility = View.GONE
        setTitle(getString(R.string.rn))
        // The right toolbar button opens the file browser with request code 1037. onActivityResult
        // reloads the list when that screen returns, whatever its result.
        setRightButton(getString(R.string.aae), View.OnClickListener {
            val intent = Intent()
            intent.setClass(this, FileBrowserActivity::class.java)
            startActivityForResult(intent, 1037)
        })

        // Pull-to-refresh and load-more are off, so the list changes only through
        // loadLocalBookList and the per-row tasks.
        qdRefreshRecycleView.apply {
            setEmptyIconAndText(getString(R.string.d9k), R.drawable.v7_ic_empty_book_or_booklist, false)
            setIsEmpty(false)
            setRefreshEnable(false)
            setLoadMoreEnable(false)

            setAdapter(mAdapter)
        }
        loadLocalBookList()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * 获取云端文件列表
     */
    private fun loadLocalBookInCloud(): Observable<ArrayList<BookItem>> {
        // Runs on the network result. It fills mCloudBookCount, mMaxCloudBookCount and
        // mMaxFileSize as a side effect before the zip in loadLocalBookList combines the lists.
        // Missing numbers fall back to 0, 0 and the default size.
        return RetrofitManager.getServiceF().syncLocalBookshelf().map {
            val localBookList = ArrayList<BookItem>()
            // A non-member answer is still parsed, so non-members can see their existing cloud
            // books. Any other non-zero code only shows its message and yields an empty list.
            if (it.code == 0 || it.code == LocalBookServerErrorCode.NOT_MEMBER_ERROR.errorCode) {
                val data = it.data
                if (data != null) {
                    mCloudBookCount = data.get("Count")?.asInt ?: 0
                    mMaxCloudBookCount = data.get("CountLimit")?.asInt ?: 0
                    mMaxFileSize = data.get("SizeLimit")?.asInt ?: mDefaultMaxFileSize
                    val books = data.getAsJsonArray("Books")
                    books?.forEach { book ->
                        val bookItem = book?.asJsonObject
                        if (bookItem != null) {
                            val item = BookItem().apply {
                                // Each cloud entry becomes a BookItem with Status -4.
                                // loadLocalBookList resets it to 0 when a local book with the same
                                // id exists.
                                QDBookId = bookItem.get("BookId")?.asLong ?: 0L
                                BookName = bookItem.get("BookName")?.asString ?: ""
                                Type = bookItem.get("Suffix")?.asString ?: ""
                                // 仅存在于云端
                                Status = -4
                            }
                            localBookList.add(item)
                        }
                    }
                }
                mIsMemberInServer = it.code != LocalBookServerErrorCode.NOT_MEMBER_ERROR.errorCode
            } else {
                showToast(StringUtils2.blankToEmpty(it.message))
            }
            localBookList
        }.onErrorReturn {
            showToast(if (it is HttpException) {
                ErrorCode.getResultMessage(it.code())
            } else {
                it.message
            })
            ArrayList()
        }
    }

    /**
     * 获取本地文件列表
     */
    private fun loadLocalBookInShelf(): Observable<ArrayList<BookItem>> {
        // Reads the non-store books from QDBookManager synchronously when subscribed and emits
        // them as a single list.
        return Observable.create {
            val localBookList = QDBookManager.getInstance().nonQdBooks as ArrayList<BookItem>
            // The comparator sets Status -1 on every book it compares, so lists of two or more
            // books all end up marked local-only. A one-book list is left unsorted and unchanged.
            if (localBookList.size > 1) {
                // 按 SortTime 降序，同时把参与比较的书标为仅本地
                localBookList.sortWith(Comparator { b1, b2 ->
                    b2.Status = -1
                    b1.Status = -1
                    b2.SortTime.compareTo(b1.SortTime)
                })
            }
            it.onNext(localBookList)
            it.onComplete()
        }
    }

    /**
     * 加载本地文件列表
     */
    private fun loadLocalBookList() {
        qdRefreshRecycleView.showLoading()
        // zip waits for both sources and pairs their single emissions. For example, local [A(id
        // 5), B(id 0)] and cloud [C(id 5), D(id 9)] give mBookList = [B, C with A's path and
        // Status 0, D with Status -4].
        Observable.zip(loadLocalBookInShelf(), loadLocalBookInCloud(), BiFunction<ArrayList<BookItem>, ArrayList<BookItem>, Unit> { localBooks, cloudBooks ->
            mBookList.clear()
            mBookList.addAll(localBooks.mapNotNull { localBook ->
                val cloudBook = cloudBooks.firstOrNull { it.QDBookId == localBook.QDBookId }
                if (cloudBook != null) {
                    cloudBook.FilePath = localBook.FilePath
                    cloudBook.FileSize = localBook.FileSize
                    cloudBook.Status = 0
                    null
                } else {
                    localBook
                }
            })
            mBookList.addAll(cloudBooks)
        }).compose(bindToLifecycle())
        .netToMain()
        .subscribe(QDObserver({ _, _ ->
            qdRefreshRecycleView.setRefreshing(false)
            // On error, the empty state is shown only when the list ended up empty. The subtitle
            // and bottom view are refreshed only in the completion callback.
            if (mBookList.isEmpty()) {
                qdRefreshRecycleView.setEmptyData(true)
            }
            true
        }, doComplete = {
            qdRefreshRecycleView.setRefreshing(false)
            resetSubTitle()
            resetBottomView()
            notifyDataSetChanged()
        }))
    }

    /**
     * The default -1 refreshes the whole list. Callers pass mBookList.indexOf(book), which is also
     * -1 when the book was just removed, so a removal triggers a full refresh.
     */
    private fun notifyDataSetChanged(position: Int = -1) {
        // Posting to the view's queue runs the adapter notification after the current layout or
        // callback finishes, on the main thread.
        qdRefreshRecycleView.post {
            qdRefreshRecycleView.setCheckEmpty(true)
            if (position >= 0) {
                mAdapter.notifyItemChanged(position)
            } else {
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun downloadLocalBook(vDownload: View, book: BookItem?) {
        // A null tag means the row had no book, so nothing happens.
        book ?: return
        if (checkUser()) {
            // The limits are checked in order: membership, then the global limit of concurrent
            // downloads, then a download already running for this book.
            if (QDLocalBookCloudManager.getDownloadScheduleCount() >= mMaxDownloadTaskNum) {
                Log.e("LocalBookManage", "最多下载${mMaxDownloadTaskNum}个任务")
                showToast(getString(R.string.ctr, mMaxDownloadTaskNum))
                return
            }
            if (QDLocalBookCloudManager.hasDownloadSchedule(book.QDBookId)) {
                showToast(getString(R.string.cty))
                return
            }
            Log.w("LocalBookManage", "-------- 开始下载 -------- ")

            // The target file is named "BookName-QDBookId.Type", for example "Story-123.txt",
            // under StoragePaths2.getLocalBookPath().
            val fileName = "${book.BookName}-${book.QDBookId}.${book.Type}"
            QDLocalBookCloudManager.download(book.QDBookId,
                                             book.Type,
                                             StoragePaths2.getLocalBookPath() + fileName,
                                             fileName,
                                             book.BookName)
                    .compose(bindToLifecycle())
                    .subscribe(getDownloadObserver(vDownload, book))
        }
    }

    /**
     * Asks for confirmation before the delete. Only the dialog's right button calls
     * deleteLocalBook, which runs checkUser again.
     */
    private fun showDeleteConfirmDialog(v: View, book: BookItem?) {
        book ?: return
        if (checkUser()) {
            val builder = QDUICommonTipDialog.Builder(this)
            builder.apply {
                setTitle(getString(R.string.rl))
                setSubtitle(getString(R.string.rm))
                setLeftText(getString(R.string.btf))
                setRightText(getString(R.string.c5e))
                setRightListener { _, _ ->
                    deleteLocalBook(v, book)
                }
            }.build().show()
        }
    }

    private fun deleteLocalBook(v: View, book: BookItem?) {
        book ?: return
        if (checkUser()) {

            // doOnComplete runs after onNext. deleteBookSuccess has therefore already changed
            // Status or removed the book before the subtitle and row are refreshed.
            QDLocalBookCloudManager.delete(book.QDBookId, book.Type)
            .compose(bindToLifecycle())
            .doOnComplete {
                resetSubTitle()
                notifyDataSetChanged(mBookList.indexOf(book))
            }
            .subscribe(QDObserver({ _, errorMessage ->
                showToast(errorMessage)
                true
            }, doNext = { response, _ ->
                if (response?.isSuccess() == true) {
                    deleteBookSuccess(book)
                } else {
                    showToast(response?.message)
                }
            }))
        }
    }

    /**
     * 上传文件
     */
    private fun uploadLocalBook(vUpload: View, book: BookItem?) {
        book ?: return
        // hasPhonePermission may start a permission request. The upload then has to be tapped
        // again after the user grants it.
        if (checkUser() && hasPhonePermission()) {
            // The check uses >=, so a file exactly at the limit is rejected. The toast shows the
            // limit in decimal megabytes, for example 20_000_000 / 1000 / 1000 = 20.
            if (book.FileSize >= mMaxFileSize) {
                Log.e("LocalBookManage", "超过文件最大尺寸")
                showToast(getString(R.string.d4h, mMaxFileSize / 1000 / 1000))
                return
            }
            if (QDLocalBookCloudManager.getUploadScheduleCount() >= mMaxUploadTaskNum) {
                Log.e("LocalBookManage", "最多同时上传${mMaxUploadTaskNum} 个文件")
                showToast(getString(R.string.c66, mMaxUploadTaskNum))
                return
            }
            if (QDLocalBookCloudManager.hasUploadSchedule(book.QDBookId)) {
                showToast(getString(R.string.c68))
                return
            }
            Log.d("LocalBookManage", "-------- 开始上传 --------")
            // The upload uses the file on disk at book.FilePath. getUploadObservable reports
            // progress and, at 100%, calls manageLocalBook to register the file.
            QDLocalBookCloudManager.upload(book.QDBookId, book.BookName, book.Type, book.FilePath)
            .compose(bindToLifecycle())
            .subscribe(getUploadObservable(vUpload, book))
        }
    }

    /**
     * 对公有云中的文件进行增、删、改等处理
     */
    private fun manageLocalBook(v: View, book: BookItem?, optionType: Int) {
        book ?: return
        if (checkUser() && hasPhonePermission()) {
            QDLocalBookCloudManager.requestCloudOperation(book.QDBookId, book.BookName, book.Type, optionType)
            .compose(bindToLifecycle())
            .doFinally {
                Log.v("LocalBookManage", "manage接口结束，更新UI")
                resetSubTitle()
                notifyDataSetChanged(mBookList.indexOf(book))
            }
            .subscribe(QDObserver({ _, errorMessage ->
                showToast(errorMessage)
                updateProgressBar(v, 0, book)
                true
            }, doNext = { serverResponse, _ ->
                if (serverResponse.isSuccess()) {
                    // 1：上传
                    if (optionType == 1) {
                        // The server may assign a new BookId. If the response has none, the id
                        // from the upload schedule is kept.
                        book.QDBookId = serverResponse.data?.get("BookId")?.asLong ?: book.QDBookId
                        uploadBookSuccess(book)
                    }
                } else {
                    showToast(serverResponse.message)
                    updateProgressBar(v, 0, book)
                }
            }))
        }
    }

    /**
     * The progress shown stops at 99 because updateProgressBar hides the bar at 100. When the
     * schedule reaches 100 (for example 100.0 → 100), manageLocalBook(…, 1) registers the upload.
     */
    internal fun getUploadObservable(v: View, book: BookItem?): QDObserver<LocalBookUploadSchedule> {
        return QDObserver<LocalBookUploadSchedule>({ _, errorMsg ->
            updateProgressBar(v, 0, book)
            showToast(errorMsg)
            true
        }, doNext = { uploadSchedule, _ ->
            Log.v("LocalBookManage", "更新上传进度${uploadSchedule.percent}")
            book?.QDBookId = uploadSchedule.qdBookId
            val percent = uploadSchedule.percent.toInt()
            updateProgressBar(v, min(99, percent), book)
            if (percent == 100) {
                manageLocalBook(v, book, 1)
            }
        })
    }

    /**
     * 下载，更新进度
     */
    internal fun getDownloadObserver(v: View, book: BookItem?): QDObserver<LocalBookDownloadSchedule> {
        // doStart shows the bar at 1% right away. Progress is capped at 99 while running, and 100
        // on completion hides the bar.
        return QDObserver<LocalBookDownloadSchedule>({ _, errorMsg ->
            updateProgressBar(v, 0, book)
            showToast(errorMsg)
            true
        }, doStart = {
            updateProgressBar(v, 1, book)
        }, doNext = { schedule, _ ->
            Log.w("LocalBookManage", "更新下载进度：${schedule.percent}")
            updateProgressBar(v, min(99, schedule.percent.toInt()), book)

        }, doComplete = {
            Log.w("LocalBookManage", "下载完成，更新UI")

            val v = findViewById<View>(R.id.vDownload)
            updateProgressBar(v, 100, book)
            book?.Status = 0
            notifyDataSetChanged(mBookList.indexOf(book))
        })
    }

    /**
     * A null book or Status 0 counts as synchronized before any task is checked. Otherwise a
     * running upload takes precedence over a running download, then Status -4 means cloud-only,
     * and everything else is local-only.
     */
    private fun getLocalBookStatus(book: BookItem?): LocalBookCloudStatus {
        return if (book != null && book.Status != 0) {
            when {
                QDLocalBookCloudManager.hasUploadSchedule(book.QDBookId) -> LocalBookCloudStatus.UPLOADING
                QDLocalBookCloudManager.hasDownloadSchedule(book.QDBookId) -> LocalBookCloudStatus.DOWNLOADING
                book.Status == -4 -> LocalBookCloudStatus.CLOUD_ONLY
                else -> LocalBookCloudStatus.LOCAL_ONLY
            }
        } else {
            LocalBookCloudStatus.SYNCHRONIZED
        }
    }

    private fun updateProgressBar(v: View, percent: Int, tag: Any? = null) {
        // Rows are recycled, so the comparison is by reference against the view's current tag.
        // Progress for a book whose view now shows another book is logged and dropped.
        if (v.tag === tag) {
            val bar = v.findViewById<QDCircleProgressBar>(R.id.qdProgressBar)
            // Only 1..99 shows the bar. For example, 0 (error) and 100 (finished) both hide it.
            if (1 > percent || 99 < percent) {
                bar.visibility = View.GONE
            } else {
                bar.visibility = View.VISIBLE
                bar.progress = percent
            }
        } else {
            Log.e("LocalBookManage", "view不再绑定book！！！！")
        }
    }

    /**
     * Runs only after the server confirms the delete.
     */
    private fun deleteBookSuccess(book: BookItem?) {
        book ?: return
        // This runs only after the server confirms the delete. Status -1 turns a synchronized row
        // back into local-only, and a cloud-only row is removed from the list.
        mCloudBookCount--
        if (book.Status == -4) {
            mBookList.remove(book)
        } else {
            book.Status = -1
        }
    }

    /**
     * The id is written to the book database on the IO pool. The in-memory book becomes
     * synchronized at once, without waiting for that write.
     */
    private fun uploadBookSuccess(book: BookItem?) {
        book ?: return
        Log.d("LocalBookManage", "-------- 上传书籍结束 -------- ")
        ThreadPools.getIoPool().submit(Runnable {
            QDBookManager.getInstance().updateQdBookId(book._Id, book.QDBookId, book.BookName)
        })
        book.Status = 0
        mCloudBookCount++
    }

    /**
     * Binds each BookItem to a row and keeps live upload and download tasks attached to the row
     * that is currently showing their book.
     */
    inner class LocalBookListAdapter(context: Context, layoutId: Int, bookList: ArrayList<BookItem>) : BaseRecyclerAdapter<BookItem>(context, layoutId, bookList) {

        override fun convert(holder: BaseViewHolder?, position: Int, book: BookItem?) {
            holder?:return
            // The ?.apply on the name view lets a missing view be skipped instead of failing.
            holder.getView<TextView>(R.id.tvBookName)?.apply { text = book?.BookName ?: "" }
            holder.getView<TextView>(R.id.tvBookStatus).apply {

                val vUpload = holder.getView<View>(R.id.vUpload)
                // Each of the three controls is first reset to visible, given its icon, state 0
                // and a tag pointing at this row's book, and wired to the activity's onClick.
                // bindButtonView then adjusts them per status.
                initButtonView(vUpload, btnDrawableRes = R.drawable.vector_shangchuan, tagObj = book)

                val vDownload = holder.getView<View>(R.id.vDownload)
                initButtonView(vDownload, btnDrawableRes = R.drawable.vector_xiazai, tagObj = book)

                val btnDelete = holder.getView<QDUIButton>(R.id.btnDelete)
                initButtonView(btnDelete, btnDrawableRes = R.drawable.vector_shanchu, tagObj = book)

                val bookStatus = getLocalBookStatus(book)
                when(bookStatus) {
                    LocalBookCloudStatus.SYNCHRONIZED -> {
                        text = getString(R.string.d0c)
                        bindButtonView(vUpload, View.GONE)
                        bindButtonView(vDownload, btnState = 2)
                        bindButtonView(btnDelete, btnState = 0)
                    }
                    LocalBookCloudStatus.LOCAL_ONLY -> {
                        text = getString(R.string.cq6)
                        bindButtonView(vUpload, btnState = 0)
                        bindButtonView(vDownload, View.GONE)
                        bindButtonView(btnDelete, btnState = 2)
                    }
                    LocalBookCloudStatus.CLOUD_ONLY -> {
                        text = getString(R.string.d0c)
                        bindButtonView(vUpload, View.GONE)
                        bindButtonView(vDownload, btnState = 0)
                        bindButtonView(btnDelete, btnState = 0)
                    }
                    // For running tasks, the row subscribes again to the manager's live task, so a
                    // recycled or re-bound row keeps receiving progress with its own view and
                    // book.
                    LocalBookCloudStatus.UPLOADING -> {
                        text = getString(R.string.c68)
                        bindButtonView(vUpload, View.VISIBLE)
                        bindButtonView(vDownload, View.GONE)
                        bindButtonView(btnDelete, btnState = 2)
                        book?.let {
                            // lazy delays creating the observer until bindTaskObserver has
                            // confirmed the manager returned a task.
                            bindTaskObserver(QDLocalBookCloudManager.getUploadSchedule(it.QDBookId), lazy { getUploadObservable(vUpload, it) })
                        }
                    }
                    LocalBookCloudStatus.DOWNLOADING -> {
                        text = getString(R.string.cty)
                        bindButtonView(vUpload, View.GONE)
                        bindButtonView(vDownload, View.VISIBLE)
                        bindButtonView(btnDelete, btnState = 2)
                        book?.let {
                            bindTaskObserver(QDLocalBookCloudManager.getDownloadSchedule(it.QDBookId), lazy { getDownloadObserver(vDownload, it) })
                        }
                    }
                }
            }
        }

        /**
         * Works with either a bare QDUIButton or a ViewGroup that contains a qdBtn and a
         * qdProgressBar. Both the group and its progress bar get the click listener, and the tag
         * goes on the group, so clicks resolve to the same id and book.
         */
        private fun initButtonView(v: View,
                                   btnVisibility: Int = View.VISIBLE,
                                   btnDrawableRes: Int,
                                   btnState: Int = 0,
                                   pbVisibility: Int = View.GONE,
                                   tagObj: Any?) {
            // A view of any other type is left unchanged.
            if (v is QDUIButton) {
                v.visibility = btnVisibility
                v.setIcon(ContextCompat.getDrawable(ctx, btnDrawableRes))
                v.setButtonState(btnState)
                v.tag = tagObj
                v.setOnClickListener(this@QDLocalBookManageActivity)
            } else if (v is ViewGroup) {
                v.findViewById<QDUIButton>(R.id.qdBtn).apply {
                    visibility = btnVisibility
                }
                v.findViewById<QDUIButton>(R.id.qdBtn).setIcon(ContextCompat.getDrawable(ctx, btnDrawableRes))
                v.findViewById<QDUIButton>(R.id.qdBtn).setButtonState(btnState)
                v.findViewById<QDCircleProgressBar>(R.id.qdProgressBar).apply {
                    visibility = pbVisibility
                }
                v.findViewById<QDCircleProgressBar>(R.id.qdProgressBar).setOnClickListener(this@QDLocalBookManageActivity)
                v.tag = tagObj
                v.setOnClickListener(this@QDLocalBookManageActivity)
            }
        }

        /**
         * For a ViewGroup, state 2 also makes the whole group non-clickable. initButtonView sets
         * state 0 again on the next bind, which restores it.
         */
        private fun bindButtonView(v: View,
                                   btnVisibility: Int = View.VISIBLE,
                                   btnState: Int = 0) {
            if (v is QDUIButton) {
                v.visibility = btnVisibility
                v.setButtonState(btnState)
            } else if (v is ViewGroup) {
                v.apply {
                    visibility = btnVisibility
                    // 按钮状态为 2 时整组不可点击
                    isClickable = btnState != 2
                    findViewById<QDUIButton>(R.id.qdBtn).apply {
                        setButtonState(btnState)
                    }
                }
            }
        }

        /**
         * A null task means the manager holds no schedule for that id, so nothing is subscribed.
         * The subscription ends with this activity's lifecycle.
         */
        private fun <T> bindTaskObserver(task: Observable<T>?, observer: Lazy<QDObserver<T>>) {
            task ?: return
            task.compose(bindToLifecycle()).netToMain().subscribe(observer.value)
        }
    }

    override fun onClick(v: View?) {
        // Rapid repeated clicks are ignored, so one tap can't start the same action twice.
        if (ClickGuard.isRapidClick()) {
            return
        }
        when (v?.id) {
            R.id.vUpload -> {
                // Each control stores its book as its tag in initButtonView. The cast yields that
                // row's BookItem or null.
                val tag = v.tag as BookItem?
                uploadLocalBook(v, tag)
            }
            R.id.vDownload -> {
                val tag = v.tag as BookItem?
                downloadLocalBook(v, tag)
            }
            R.id.btnDelete -> {
                val tag = v.tag as BookItem?
                showDeleteConfirmDialog(v, tag)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1037 is the file-browser request, and it reloads whatever the result was. 100 reloads
        // only on RESULT_OK.
        if (requestCode == 1037) {
            loadLocalBookList()
        } else if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            loadLocalBookList()
        }
    }

}
