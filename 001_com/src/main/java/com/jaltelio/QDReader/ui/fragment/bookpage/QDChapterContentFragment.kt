/*
 * Builds a flat list of typed entries from one book's first chapter, shows it in a vertical
 * recycler, and forwards large scroll movements to a caller-supplied callback. onViewInject fills
 * the list before attaching the adapter, so mBookListBean must be set before then or the list
 * stays empty. Visibility changes drive read-time reporting: becoming visible builds and starts a
 * report, and becoming hidden flushes it and queues an upload on the IO pool. The fragment and the
 * adapter share one list, which is changed in place and then the adapter is notified.
 */
package com.jaltelio.QDReader.ui.fragment.bookpage

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.readtime.ReadTimeReport
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.bll.manager.BookReadStatManager
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.thread.ThreadPools
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerView
import com.jaltelio.QDReader.repository.entity.bookpage.bookpage.BookListBean
import com.jaltelio.QDReader.ui.activity.bookpage.QDBookPageActivity
import com.jaltelio.QDReader.ui.adapter.readpage.ChapterContentAdapter
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment
import com.jaltelio.QDReader.util.ReadTimeUploader
import com.tencent.matrix.trace.core.AppMethodBeat

class QDChapterContentFragment : BasePagerFragment() {
    var mBookListBean : BookListBean ?= null
    /**
     * Handed to the adapter by reference, so it is cleared and refilled rather than replaced.
     */
    private val mChapterContentEntryList = ArrayList<ChapterContentEntry>()
    private val mScrollThreshold = 10
    fun getMScrollThreshold() = mScrollThreshold

    private val mChapterContentAdapter by lazy { ChapterContentAdapter(mChapterContentEntryList) }
    private var mReadTimeSDK: ReadTimeReport? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_chapter_content
    }

    // Removes the new-user free entry (type 5) from the list
    fun hideNewUserFree() {
        val type = 5
        // Only the first matching entry is removed; indexOfFirst returns -1 when none matches, and
        // the guard skips that case.
        val index = mChapterContentEntryList.indexOfFirst { it.type == type }
        if (index >= 0) mChapterContentEntryList.removeAt(index)

        mChapterContentAdapter.notifyDataSetChanged()
    }

    var recyclerView: RecyclerView? = null
    override fun onViewInject(view: View?) {
        // Entries are built before the adapter is attached, so the first layout already has them.
        setChapterContentData()
        recyclerView = view?.findViewById<QDRecyclerView>(R.id.recyclerView)?.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = mChapterContentAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Scroll events with an absolute dy of 10 or less are ignored: dy = -8 is
                    // dropped, while dy = 12 calls callback(true, 12) and dy = -15 calls
                    // callback(false, -15).
                    if (Math.abs(dy) > mScrollThreshold) {
                        if (dy > 0) {
                            callback?.invoke(true, dy)
                        } else {
                            callback?.invoke(false, dy)
                        }
                    }
                }
            })
        }

    }


    override fun onVisibilityChangedToUser(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            val statParams = HashMap<String, String>()
            // Stat params are configured only when the fragment becomes visible, and before the
            // super call.
            configActivityData(this, statParams)
        }
        super.onVisibilityChangedToUser(isVisibleToUser)
        // Each show starts a fresh report and each hide flushes it, so read time is recorded per
        // visible span.
        if (isVisibleToUser) {
            startRecord()
        } else {
            stopRecord()
        }
        Logger.e("QDChapterContentFragment", " onVisibilityChangedToUser isVisibleToUser:"+isVisibleToUser+","+this)
    }

    /**
     * Type codes as filled by setChapterContentData: 1 carries only the bean, 5 the banner url, 2
     * the first chapter name, 3 each body line but the last, 4 the last body line, and 6 ends the
     * list.
     */
    data class ChapterContentEntry(val type: Int, val content: String?, val bookListBean: BookListBean?)

    fun scrollToTop(){
        recyclerView?.scrollToPosition(0)
    }

    /**
     * Stays null until setOnScrollChangeListener is called, and scroll events before that are
     * dropped.
     */
    var callback: ((Boolean,Int) -> Unit)? = null

    fun setOnScrollChangeListener(callback: (Boolean,Int) -> Unit) {
        this.callback = callback
    }


    private fun setChapterContentData() {
        // Entries are added in display order, and nothing is added when mBookListBean is null.
        mChapterContentEntryList.clear()
        mBookListBean?.run{
            mChapterContentEntryList.add(ChapterContentEntry(1, "", this))
            if(isDeeplinkBook) {
                // A banner entry is added only for deeplink books, when the banner is not
                // force-hidden and a bannerUrl exists.
                if (!QDBookPageActivity.isForceHideBanner && QDBookPageActivity.bannerUrl != null) {
                    mChapterContentEntryList.add(
                        ChapterContentEntry(
                            5,
                            QDBookPageActivity.bannerUrl!!,
                            this@QDChapterContentFragment.mBookListBean
                        )
                    )
                }
            }
            firstChapterName?.run {
                mChapterContentEntryList.add(
                    ChapterContentEntry(
                        2,
                        this,
                        this@QDChapterContentFragment.mBookListBean
                    )
                )
            }
            firstChapterContent?.run {
                // For "a\nb\nc" the split gives [a, b, c], so a and b become type 3 and c becomes
                // type 4. Empty content or a trailing newline yields an empty type 4 entry.
                var splicts = split("\n")
                for (i in 0 until (splicts.size - 1)) {
                    mChapterContentEntryList.add(
                        ChapterContentEntry(
                            3,
                            splicts[i],
                            this@QDChapterContentFragment.mBookListBean
                        )
                    )
                }
                mChapterContentEntryList.add(
                    ChapterContentEntry(
                        4,
                        splicts[splicts.size - 1],
                        this@QDChapterContentFragment.mBookListBean
                    )
                )
            }
            mChapterContentEntryList.add(ChapterContentEntry(6, "", this@QDChapterContentFragment.mBookListBean))
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    private fun startRecord() {
        mBookListBean?.run {
            val sdkBuilder = ReadTimeReport.Builder()
            sdkBuilder.withStartTime(QDUserManager.getInstance().userId)
            // Interval is given in milliseconds: 300_000 is five minutes.
            sdkBuilder.withIntervalMs(300_000)
            sdkBuilder.withEndTime(bookId)
            sdkBuilder.withBookName(bookName)
            sdkBuilder.withBookType(1)
            sdkBuilder.withUserId(firstChapterId)
            sdkBuilder.withStartChapter(1)
            sdkBuilder.withEndChapter(1)
            sdkBuilder.withDateStart(BookReadStatManager.ReadTimeKeyHelper.getKey(bookId))
            // Each call replaces any earlier report object; with a null bean, report() runs on the
            // previous instance, if there is one.
            mReadTimeSDK = sdkBuilder.build()
        }
        mReadTimeSDK?.report()
    }

    private fun stopRecord() {
        // The pending report is flushed before the upload is queued.
        mReadTimeSDK?.sendNow();
        reportReadTimeData()
    }

    private fun reportReadTimeData() {
        // The upload runs off the main thread and uses the application context and the current
        // user id.
        ThreadPools.getIoPool().submit(Runnable {
            ReadTimeUploader().uploadReadTime(
                activity.applicationContext,
                QDUserManager.getInstance().userId
            )
        })
    }
}
