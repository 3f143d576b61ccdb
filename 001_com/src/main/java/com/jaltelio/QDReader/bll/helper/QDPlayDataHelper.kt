/*
 * Loads everything the audio player screen needs for one book and reports each step to the screen
 * through message codes on the shared ActivityHandler. requestAllData first makes sure the book is
 * stored locally, fetching and inserting its mini info if it is absent. Only then does it build
 * two deferred Observables, one for the chapter list and one for the speaker list, and zip them.
 * Message 44 is sent only when both succeed, and message 43 otherwise. Every step posts to the
 * same handler, so the receiving activity must handle codes 1, 2, 4, 5, 11, 42, 43 and 44.
 */
package com.jaltelio.QDReader.bll.helper

import android.annotation.SuppressLint
import android.content.Context
import com.jaltelio.QDReader.audiobook.core.AudioServiceManager
import com.jaltelio.QDReader.component.bll.manager.QDBookManager
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.core.ActivityHandler
import com.jaltelio.QDReader.core.thread.ThreadPools
import com.jaltelio.QDReader.dependency.RepositoryDependencyManager
import com.jaltelio.QDReader.repository.entity.AudioTypeItem
import com.jaltelio.QDReader.repository.entity.BookItem
import com.jaltelio.QDReader.repository.entity.QDBookMiniInfoItem
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.tencent.matrix.trace.core.AppMethodBeat
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

class QDPlayDataHelper(private val mHandler: ActivityHandler) {

    /**
     * Keeps its state across calls, so the selection marked in getSpeakerList lives in this one
     * instance.
     */
    private val speakerHelper = SpeakerHelper()

    @SuppressLint("CheckResult")
    private fun getBookBaseInfo(context: Context, qdBookId: Long, refresh: Boolean, function: (Boolean) -> Unit) {
        AppMethodBeat.i(27518)
        val book = QDBookManager.getInstance().getBookByQdId(qdBookId)
        if (book == null) {
            // 书籍信息
            RetrofitManager.getServiceF().getBookMiniInfo(qdBookId, 1)
                .subscribe({ response ->
                    AppMethodBeat.i(27533)
                    var suc = false
                    if (response.isSuccess() && response.data != null) {
                        suc = true
                        val bookItem = buildBookItem(response.data)
                        QDBookManager.getInstance().addBook(bookItem, true)
                            .subscribe { insert ->
                                AppMethodBeat.i(27474)
                                // Passes the insert result through, so a fetched book that fails
                                // to save still reports false.
                                if (insert) {
                                    function.invoke(true)
                                } else {
                                    function.invoke(false)
                                }
                                AppMethodBeat.o(27474)
                            }
                    }
                    if (!suc) {
                        function.invoke(false)
                    }
                    AppMethodBeat.o(27533)
                }, {
                    AppMethodBeat.i(27632)
                    // Network or parsing errors report false and do not propagate.
                    function.invoke(false)
                    AppMethodBeat.o(27632)
                })
        } else {
            function.invoke(true)
        }
        AppMethodBeat.o(27518)
    }

    private fun checkChaptersDownloaded(qdBookId: Long): Observable<Boolean> {
        AppMethodBeat.i(27547)
        // Observable.create is lazy, so the chapter check only runs when the zip in requestAllData
        // is subscribed.
        val checkChapters = Observable.create<Boolean> {
            AppMethodBeat.i(27508)
            val qdChapterManager = QDChapterManager.getInstance(qdBookId, true)
            val chapterList = qdChapterManager.chapterListCopy
            // When chapters are already cached, the cached list is shown at once. A refresh then
            // runs in the background, and message 11 is sent only if it returns 0.
            if (chapterList != null && chapterList.size > 0) {
                // 数据库已经有数据, 检查网络
                ThreadPools.getIoPool().submit {
                    AppMethodBeat.i(27643)
                    val codeNet = QDChapterManager.getInstance(qdBookId, true)
                        .requestChapterList(false)
                    if (codeNet == 0) {
                        mHandler.sendEmptyMessage(11)
                    }
                    AppMethodBeat.o(27643)
                }
                // 里面有数据, 直接展示
                mHandler.sendEmptyMessage(1)
                // Emits true without waiting for the background refresh, so a later refresh
                // failure cannot fail the zip.
                it.onNext(true)
            } else {
                // With no cached chapters, the request blocks this subscription until the chapter
                // list returns. Code 0 means success: it sends message 1 and emits true, while any
                // other code sends message 2 and emits false.
                val code = QDChapterManager.getInstance(qdBookId, true)
                    .requestChapterList(true)
                if (code == 0) {
                    // 数据请求OK, 通知更新界面
                    mHandler.sendEmptyMessage(1)
                } else {
                    // 数据请求失败
                    mHandler.sendEmptyMessage(2)
                }
                it.onNext(code == 0)
            }
            AppMethodBeat.o(27508)
        }
        AppMethodBeat.o(27547)
        return checkChapters
    }

    private fun getSpeakerList(activity: BaseActivity, qdBookId: Long): Observable<Boolean> {
        AppMethodBeat.i(27558)
        val result = Observable.create<Boolean> {
            AppMethodBeat.i(27655)
            var current: AudioTypeItem? = null
            val list = AudioServiceManager.service?.audioTypes
            if (list != null) {
                for (i in list) {
                    // Stops at the first audio type whose book id matches, so one match is enough
                    // to reuse the service's current list.
                    if (i.QDBookId == qdBookId) {
                        current = i
                        break
                    }
                }
            }
            if (current != null) {
                val speaker = AudioServiceManager.service?.audioTypes?.toList()
                    ?: ArrayList<AudioTypeItem>()
                // Marks index 0 as selected in the copied list before it is handed out.
                speakerHelper.markSelected(speaker, true, 0)
                mHandler.obtainMessage().apply {
                    what = 42
                    obj = AudioServiceManager.service?.audioTypes?.toList() ?: ArrayList<AudioTypeItem>()
                }.also { mHandler.sendMessage(it) }

                it.onNext(true)
            } else {
                // Without a matching entry, the helper fetches the list. Message 42 carries
                // whatever list comes back, and that result becomes the emitted value.
                speakerHelper.getSpeakerList(activity, qdBookId, 0, true, null) { result, list ->
                    AppMethodBeat.i(27611)
                    mHandler.obtainMessage().apply {
                        what = 42
                        obj = list
                    }.also { mHandler.sendMessage(it) }

                    it.onNext(result)
                    AppMethodBeat.o(27611)
                }
            }
            AppMethodBeat.o(27655)
        }
        AppMethodBeat.o(27558)
        return result
    }

    private fun buildBookItem(item: QDBookMiniInfoItem): BookItem {
        AppMethodBeat.i(27540)
        val bookItem = BookItem()
        bookItem.QDBookId = item.qDBookId
        bookItem.BookName = item.bookName
        // Maps 1 to "qd" and 2 to "audio". Any other value, for example 3, also falls back to
        // "qd".
        bookItem.Type = when (item.bookType) {
            1 -> "qd"
            2 -> "audio"
            else -> "qd"
        }
        bookItem.CategoryId = 0
        bookItem.Status = -1
        bookItem.Position3 = 1L
        bookItem.QDUserId = RepositoryDependencyManager.getRepositoryDependency().getUserId()
        bookItem.Author = item.authorName
        bookItem.BookStatus = item.status
        // The clock is read separately for OpTime and SortTime, so the two can differ by a
        // millisecond.
        bookItem.OpTime = System.currentTimeMillis()
        bookItem.SortTime = System.currentTimeMillis()
        bookItem.IsPublication = item.isPublication
        bookItem.IsJingPai = item.isJingPai
        bookItem.WholeSale = item.chargeType
        bookItem.Adid = item.adid
        bookItem.SourceBookId = item.sourceBookId
        bookItem.LastChapterId = item.lastChapterId
        bookItem.LastChapterName = item.lastChapterName
        bookItem.LastChapterTime = item.lastChapterTime
        bookItem.BookLevel = item.bookLevel
        bookItem.BookMode = item.bookMode
        bookItem.BookCategoryName = item.categoryName
        AppMethodBeat.o(27540)
        return bookItem
    }


    fun requestAllData(context: Context, qdBookId: Long, immediatelyPlay: Boolean, refresh: Boolean) {
        AppMethodBeat.i(27503)
        getBookBaseInfo(context, qdBookId, refresh) { suc ->
            AppMethodBeat.i(27572)
            if (suc) {
                mHandler.sendEmptyMessage(4)
                // 确保章节数据
                val checkChapters = checkChaptersDownloaded(qdBookId)
                // 展示主播列表
                val speakerList = getSpeakerList(context as BaseActivity, qdBookId)
                // 同步操作, 需要两边都就绪之后才可以操作
                val finish = Observable.zip<Boolean, Boolean, Boolean>(checkChapters, speakerList,
                    BiFunction<Boolean, Boolean, Boolean> { t1, t2 ->
                        AppMethodBeat.i(27592)
                        // zip pairs the first emission of each source, so the result is true only
                        // if both the chapters and the speakers succeeded. For example, true and
                        // false gives false, which sends message 43.
                        val b = t1 && t2
                        AppMethodBeat.o(27592)
                        b
                    })
                // The lifecycle binding ties the subscription to the activity, so no result is
                // delivered once the activity's lifecycle ends it.
                finish.netToMain()
                    .compose((context as BaseActivity).bindToLifecycle<Boolean>())
                    .subscribe({ result ->
                        AppMethodBeat.i(27522)
                        if (result) {
                            // 自动播放
                            mHandler.obtainMessage().apply {
                                what = 44
                                // arg1 carries immediatelyPlay as 1 or 0 for the receiver to
                                // decide whether to start playback.
                                arg1 = if (immediatelyPlay) 1 else 0
                            }.also { mHandler.sendMessage(it) }
                        } else {
                            // 失败
                            mHandler.sendEmptyMessage(43)
                        }
                        AppMethodBeat.o(27522)
                    }, {
                        AppMethodBeat.i(27579)
                        // 失败
                        mHandler.sendEmptyMessage(43)
                        AppMethodBeat.o(27579)
                    })
            } else {
                mHandler.sendEmptyMessage(5)
            }
            AppMethodBeat.o(27572)
        }
        AppMethodBeat.o(27503)
    }
}
