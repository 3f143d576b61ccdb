/*
 * Loads everything an audiobook needs before playback and reports each stage to the UI only
 * through messages posted on mHandler. requestAllData is the entry point: getBookBaseInfo supplies
 * the book (from the local DAO when offline, otherwise from the server, then stored as a bookshelf
 * item). Only after that succeeds are getChapterInfo and getSpeakerList zipped, so the play or
 * failure message waits for both. parseChapterData turns the chapter response into chapter-manager
 * state, and updateAudioBookPosition saves the playing chapter back as reading progress.
 */
package com.jaltelio.QDReader.bll.helper

import android.annotation.SuppressLint
import android.content.Context
import android.os.RemoteException
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jaltelio.QDReader.audiobook.core.AudioServiceManager
import com.jaltelio.QDReader.bll.manager.AudioCacheManager
import com.jaltelio.QDReader.component.api.ReadingApi
import com.jaltelio.QDReader.component.bll.manager.QDBookManager
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.ActivityHandler
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.Md5Util
import com.jaltelio.QDReader.core.util.NetworkUtils2
import com.jaltelio.QDReader.database.dao.AudioBookDao
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp
import com.jaltelio.QDReader.framework.network.qd.ResultCallback
import com.jaltelio.QDReader.repository.entity.AudioBookItem
import com.jaltelio.QDReader.repository.entity.AudioDetailItem
import com.jaltelio.QDReader.repository.entity.AudioTypeItem
import com.jaltelio.QDReader.repository.entity.BookItem
import com.jaltelio.QDReader.repository.entity.ChapterItem
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.tencent.matrix.trace.core.AppMethodBeat
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList

class AudioPlayDataHelper(private val mHandler: ActivityHandler) {

    /**
     * Shared by every getSpeakerList call; it marks the selected speaker and fetches speaker lists
     * from the server when the service has none cached.
     */
    private val speakerHelper = SpeakerHelper()

    /**
     * Saves the playing item's id as the book's reading position, and derives the unread-chapter
     * value from that id's chapter index. If the service is missing or has no current song, the
     * position stays 0.
     */
    fun updateAudioBookPosition(adid: Long) {
        AppMethodBeat.i(27602)
        var position: Long = 0
        var sleepTimer = 0
        // Calls on the service can throw RemoteException; it is logged and the defaults are kept
        // rather than aborting the save.
        try {
            if (AudioServiceManager.service != null) {
                sleepTimer = AudioServiceManager.service?.sleepTimer ?: 0
                if (AudioServiceManager.service?.currentSong != null) {
                    position = AudioServiceManager.service?.currentSong?.id ?: 0
                }
            }
        } catch (e: RemoteException) {
            Logger.exception(e)
        }
        val book = QDBookManager.getInstance().getBookByQdId(adid)
        // Progress is written only for books already on the shelf; an unknown adid leaves
        // everything untouched.
        if (book != null) {
            val qdChapterManager = QDChapterManager.getInstance(adid, false)
            val chapterIndex = qdChapterManager.getChapterIndex(position)
            // The raw chapter index is passed through reverseIndex before it is stored, and the
            // same pair of calls appears in parseChapterData.
            val unRealchapterIndex: Int = qdChapterManager.reverseIndex(chapterIndex)
            book.Position = position
            book.UnReadChapter = unRealchapterIndex
            // The in-memory fields set above and the async save carry the same position and unread
            // value, so the two stay in step.
            QDBookManager.getInstance().saveReadProgressAsync(adid, position, 0, 0f, unRealchapterIndex)
        }
        AppMethodBeat.o(27602)
    }

    /**
     * 把有声书数据转换成书籍数据库对象
     */
    fun convert2BookItem(audioBookItem: AudioBookItem?): BookItem {
        AppMethodBeat.i(27621)
        // A null input still returns a BookItem, but one with only default field values.
        val bookItem = BookItem()
        if (audioBookItem != null) {
            // The ids cross over here: the audiobook's Adid becomes the shelf QDBookId, and the
            // linked text book's BookId is stored in Adid.
            bookItem.QDBookId = audioBookItem.Adid
            bookItem.BookName = audioBookItem.AudioName
            bookItem.Cover = audioBookItem.CoverUrl
            bookItem.Type = "audio"
            bookItem.CategoryId = 0
            bookItem.Adid = audioBookItem.BookId
            bookItem.QDUserId = QDUserManager.getInstance().userId
            bookItem.Author = audioBookItem.AnchorName
            bookItem.LastChapterTime = audioBookItem.LastUpdateTime
            bookItem.LastChapterName = audioBookItem.LastChapterName
            bookItem.LastChapterId = audioBookItem.LastChapterId
        }
        AppMethodBeat.o(27621)
        return bookItem
    }

    /**
     * 把有声书详情转换成有声书
     */
    private fun convert2AudioBookItem(item: AudioDetailItem): AudioBookItem {
        AppMethodBeat.i(27541)
        // Fields with no counterpart in the detail response (cover, creator, times, remaining
        // time, type flags) are filled with fixed empty or zero values.
        val audioBookItem = AudioBookItem()

        audioBookItem.Adid = item.adId
        audioBookItem.AudioName = item.audioName
        audioBookItem.CoverUrl = ""
        audioBookItem.AnchorId = item.anchorId
        audioBookItem.AnchorName = item.anchorName
        audioBookItem.AllAudioChapters = item.chapterCount
        audioBookItem.Intro = item.description
        audioBookItem.ChargeType = item.chargeType
        audioBookItem.Price = item.price
        audioBookItem.StartChargeChapterSort = 0
        audioBookItem.LastChapterId = item.lastChapterId
        audioBookItem.LastChapterName = item.lastChapterName
        audioBookItem.ScheduleStatus = item.actionStatus
        audioBookItem.Creator = ""
        audioBookItem.Status = 1
        audioBookItem.CreateTime = 0
        audioBookItem.UpdateTime = 0
        audioBookItem.LastUpdateTime = item.lastChapterUpdateTime
        audioBookItem.RecordText = item.authCopyRight
        audioBookItem.IsFreeLimit = item.isLimit
        audioBookItem.IsFreeLimitMsg = ""
        audioBookItem.RemainingTime = 0
        audioBookItem.EndTime = item.limitEnd
        audioBookItem.LimitFreeType = 0

        // Only the first entry of audioAround whose Type is 1 is used. With none, or a null list,
        // BookId, AuthorId and AuthorName keep their defaults.
        val relativeBook = item.audioAround?.firstOrNull { it.Type == 1 }
        if (null != relativeBook) {
            audioBookItem.BookId = relativeBook.Id.toLong()
            audioBookItem.AuthorId = relativeBook.AuthorId
            audioBookItem.AuthorName = relativeBook.AuthorName
        }

        audioBookItem.CategoryId = item.categoryId
        audioBookItem.CategoryName = item.categoryName
        audioBookItem.SubcategoryId = item.subCategoryId
        audioBookItem.SubCategoryName = item.subCategoryName

        AppMethodBeat.o(27541)
        return audioBookItem
    }

    /**
     * 请求以下数据
     * 1)请求数据库中书籍是否存在，如果存在，按照更新时间戳去请求单章数据
     * 2)请求书籍基础信息
     * 3)请求音色信息
     * 4)拿到以上三步的数据后，通知播放
     */
    fun requestAllData(context: Context, adid: Long, immediatelyPlay: Boolean, force: Boolean) {
        AppMethodBeat.i(27482)
        // Status 0 means a book item was produced, and any other value is forwarded as message 5's
        // arg1. The force flag is passed along but is not read inside getBookBaseInfo.
        getBookBaseInfo(context, adid, force) { status, bookItem ->
            AppMethodBeat.i(27637)
            if (status == 0) {
                val message = mHandler.obtainMessage()
                message.what = 4
                message.obj = bookItem
                mHandler.sendMessage(message)

                // This is the linked text book id (0 when absent). getSpeakerList receives it as
                // qdBookId, while its cache lookup uses the audiobook's own Adid.
                val bookId = bookItem?.BookId ?: 0L

                //拿到基本信息后，请求单个元素信息以及音色信息
                val item1 = getChapterInfo(context, adid)
                // The context must really be a BaseActivity. Any other Context throws
                // ClassCastException at this cast.
                val item2 = getSpeakerList(context as BaseActivity, bookId, bookItem)

                // Neither source completes, so zip emits once, when both have emitted their first
                // value. The play message depends on both being true.
                Observable.zip(item1, item2, BiFunction<Boolean, Boolean, Boolean> { t1, t2 ->
                    AppMethodBeat.i(27476)
                    val result = t1 && t2
                    AppMethodBeat.o(27476)
                    result
                })
                    .netToMain()
                    .subscribe({
                        AppMethodBeat.i(27571)
                        // For example, chapters true and speakers false gives false, so message 43
                        // is sent instead of 44.
                        if (it) {
                            val playMessage = mHandler.obtainMessage()
                            playMessage.what = 44
                            playMessage.arg1 = if (immediatelyPlay) 1 else 0
                            mHandler.sendMessage(playMessage)
                        } else {
                            mHandler.sendEmptyMessage(43)
                        }
                        AppMethodBeat.o(27571)
                    }, {
                        AppMethodBeat.i(27543)
                        mHandler.sendEmptyMessage(43)
                        AppMethodBeat.o(27543)
                    })

            } else {
                // The status comes straight from getBookBaseInfo: -1 for local or parsing
                // failures, otherwise the server's Result value.
                val message = mHandler.obtainMessage()
                message.what = 5
                message.arg1 = status
                mHandler.sendMessage(message)
            }
            AppMethodBeat.o(27637)
        }
        AppMethodBeat.o(27482)
    }

    /**
     * 获取书本基础信息
     */
    @SuppressLint("CheckResult")
    private fun getBookBaseInfo(context: Context, adid: Long, force: Boolean, callback: ((status: Int, audioBookItem: AudioBookItem?) -> Unit)) {
        AppMethodBeat.i(27496)
        // Calls the callback once per request, on the thread chosen by netToMain for the offline
        // path, and from the network callback otherwise.
        if (!NetworkUtils2.isNetworkAvailable()) {
            val localObservable = Observable.create<AudioBookItem> { emitter ->
                AppMethodBeat.i(27662)
                // Offline, only a previously stored audiobook can be shown; the server is not
                // contacted at all.
                val audioBook = AudioBookDao.getAudioBookById(adid)

                if (null != audioBook) {
                    emitter.onNext(audioBook)
                } else {
                    // A missing record is signalled as an error so that the subscriber below
                    // reports status -1.
                    emitter.onError(Throwable())
                }
                AppMethodBeat.o(27662)
            }
            localObservable.netToMain().subscribe({
                AppMethodBeat.i(27514)
                callback.invoke(0, it)
                AppMethodBeat.o(27514)
            }, {
                AppMethodBeat.i(27668)
                callback.invoke(-1, null)
                AppMethodBeat.o(27668)
            })
            AppMethodBeat.o(27496)
            return
        }
        ReadingApi.loadReadingHistory(context, adid, object : ResultCallback() {
            override fun onError(resp: QDHttpResp) {
                AppMethodBeat.i(27594)
                callback.invoke(-1, null)
                AppMethodBeat.o(27594)
            }

            @SuppressLint("CheckResult")
            override fun onSuccess(resp: QDHttpResp) {
                AppMethodBeat.i(27610)
                var isSuccess = resp.isSuccess

                if (isSuccess) {
                    try {
                        // Parsed into ServerResponse<AudioDetailItem>. A code other than 0 falls
                        // through to the Result-based error path below.
                        val serverResponse: ServerResponse<AudioDetailItem> = Gson().fromJson(resp.data,
                                object : TypeToken<ServerResponse<AudioDetailItem>>() {

                                }.type)
                        if (serverResponse.code == 0) {
                            try {
                                val audioDetailItem = serverResponse.data
                                val audioBookItem = convert2AudioBookItem(audioDetailItem)

                                // The converted item is cached by adid before the shelf insert, so
                                // the cache is filled even if addBook later reports failure.
                                AudioCacheManager.cachedBooks.put(adid, audioBookItem)

                                // The callback runs only when addBook emits, and it reports 0 or
                                // -1 depending on whether the insert succeeded.
                                QDBookManager.getInstance().addBook(convert2BookItem(audioBookItem), true).subscribe { addResult ->
                                    AppMethodBeat.i(27661)
                                    if (addResult) {
                                        callback.invoke(0, audioBookItem)
                                    } else {
                                        callback.invoke(-1, null)
                                    }
                                    AppMethodBeat.o(27661)
                                }
                            } catch (e2: java.lang.Exception) {
                                // isSuccess stays true on this path, so the block below does not
                                // run and the callback is invoked only once.
                                Logger.exception(e2)
                                callback.invoke(-1, null)
                            }
                        } else {
                            isSuccess = false
                        }
                    } catch (e: Exception) {
                        Logger.exception(e)
                        isSuccess = false
                    }
                }

                if (!isSuccess) {
                    try {
                        // Reads the top-level Result field of the raw response as the status. If
                        // the body is not JSON, -1 is reported instead.
                        val jSONObject = JSONObject(resp.data)
                        val loc2 = jSONObject.optInt("Result")
                        callback.invoke(loc2, null)
                    } catch (e3: JSONException) {
                        Logger.exception(e3)
                        callback.invoke(-1, null)
                    }
                }
                AppMethodBeat.o(27610)
            }
        })
        AppMethodBeat.o(27496)
    }

    /**
     * 更新单章信息
     */
    private fun getChapterInfo(context: Context, adid: Long): Observable<Boolean> {
        AppMethodBeat.i(27548)
        // Deferred: nothing below runs until requestAllData's zip subscribes. It emits exactly one
        // Boolean per subscription.
        return Observable.create { emitter ->
            AppMethodBeat.i(27509)
            var updateTime: Long = 0
            val qdBookInfo = QDBookManager.getInstance().getBookByQdId(adid)
            if (qdBookInfo != null) {
                // The last update time is sent only for books on the shelf, and 0 otherwise.
                updateTime = QDChapterManager.getInstance(adid, false).latestUpdateTime
            }

            val chapterId = StringBuilder()
            val chapterManager = QDChapterManager.getInstance(adid, false)
            val chapterItems: MutableList<ChapterItem>? = chapterManager?.chapterListCopy

            // With no local chapters, the result has to wait for the server, and the emitted value
            // is whatever parseChapterData returns.
            if (chapterItems == null || chapterItems.size == 0) {
                ReadingApi.saveReadingNote(context, adid, updateTime, "", object : ResultCallback() {
                    override fun onError(resp: QDHttpResp) {
                        AppMethodBeat.i(27674)
                        mHandler.sendEmptyMessage(2)
                        emitter.onNext(false)
                        AppMethodBeat.o(27674)
                    }

                    override fun onSuccess(resp: QDHttpResp) {
                        AppMethodBeat.i(27687)
                        val isSuccess = parseChapterData(adid, resp.toJsonObject())
                        if (isSuccess) {
                            mHandler.sendEmptyMessage(1)
                        } else {
                            mHandler.sendEmptyMessage(2)
                        }
                        emitter.onNext(isSuccess)
                        AppMethodBeat.o(27687)
                    }
                })
                AppMethodBeat.o(27509)
                return@create
            }
            try {
                // Builds a "|"-prefixed id list, for example ids 101, -10000 and 102 become
                // "|101|102". The substring below drops the leading bar, so "101|102" is what gets
                // hashed.
                val len = chapterItems.size
                for (i in 0 until len) {
                    val chapterItem = chapterItems[i]
                    // Entries with this id are excluded from the digest.
                    if (chapterItem.ChapterId == -10000L) {
                        continue
                    }
                    chapterId.append("|")
                    chapterId.append(chapterItem.ChapterId)
                }

                var chapterMd5Id: String? = chapterId.toString()
                // If every entry was skipped, the empty string is sent unhashed. A hashing failure
                // also sends an empty string.
                if (chapterMd5Id!!.isNotEmpty()) {
                    try {
                        chapterMd5Id = Md5Util.md5Hex(chapterMd5Id.substring(1))
                    } catch (e: Exception) {
                        Logger.exception(e)
                        chapterMd5Id = ""
                    }

                }

                // This request runs in the background. Only a successful parse posts message 11,
                // and errors are ignored.
                ReadingApi.saveReadingNote(context, adid, updateTime, chapterMd5Id, object : ResultCallback() {
                    override fun onError(resp: QDHttpResp) {
                        AppMethodBeat.i(27441)
                        AppMethodBeat.o(27441)
                    }

                    override fun onSuccess(resp: QDHttpResp) {
                        AppMethodBeat.i(27450)
                        val jSONObject = resp.toJsonObject()

                        val b = parseChapterData(adid, jSONObject)

                        if (b) {
                            mHandler.sendEmptyMessage(11)
                        }
                        AppMethodBeat.o(27450)
                    }
                })
            } catch (e: OutOfMemoryError) {
                Logger.exception(e)
            }

            // With local chapters present, the observable reports true at once without waiting for
            // the refresh above, so playback can start from the existing chapter list.
            mHandler.sendEmptyMessage(1)
            emitter.onNext(true)
            AppMethodBeat.o(27509)
        }.apply {
            AppMethodBeat.o(27548)
        }
    }

    /**
     * 解析章节数据
     */
    private fun parseChapterData(adid: Long, jSONObject: JSONObject?): Boolean {
        AppMethodBeat.i(27583)
        // Returns true in two cases when Result is 0: IsReload is 0, or IsReload is 1 and
        // ChapterList is non-empty. Every other response returns false.
        if (jSONObject != null && jSONObject.optInt("Result") == 0) {
            val jSONObject1 = jSONObject.optJSONObject("Data")
            if (jSONObject1 != null && jSONObject1.has("IsFreeLimit")) {
                val freeLimit = jSONObject1.optInt("IsFreeLimit")
                QDChapterManager.getInstance(adid, false).setFreeLimit(freeLimit != 0)
            }
            if (jSONObject1 != null && jSONObject1.has("IsReload")) {
                val isReload = jSONObject1.optInt("IsReload")
                if (isReload == 1) {
                    // The chapter database is cleared before the list is checked. An IsReload of 1
                    // with a missing or empty list therefore leaves no chapters and returns false.
                    QDChapterManager.getInstance(adid, false).clearChapterDb()
                    if (jSONObject1.has("ChapterList")) {
                        val arr = jSONObject1.optJSONArray("ChapterList")
                        if (arr != null && arr.length() > 0) {
                            val chapterItems = ArrayList<ChapterItem>()
                            val len = arr.length()
                            for (i in 0 until len) {
                                try {
                                    // Entries that fail to parse are skipped, so the stored list
                                    // can be shorter than the array.
                                    val item = ChapterItem(arr.getJSONObject(i), true)

                                    chapterItems.add(item)
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }

                            }
                            val chapterManager = QDChapterManager.getInstance(adid, false)
                            chapterManager.addAudioChapters(chapterItems)
                            //更新未读部分
                            if (chapterItems.size > 0) {
                                val bookItem = QDBookManager.getInstance().getBookByQdId(adid)
                                // Recomputes unread chapters from the saved position (0 without a
                                // shelf book) against the freshly loaded chapter list.
                                val unReadChapter = chapterManager.reverseIndex(chapterManager.getChapterIndex(if (bookItem != null) bookItem.Position else 0))
                                QDBookManager.getInstance().updateUnReadChapter(adid, unReadChapter)
                            }
                            AppMethodBeat.o(27583)
                            return true
                        }
                    }
                } else if (isReload == 0) {
                    AppMethodBeat.o(27583)
                    return true
                }
            }
        }
        AppMethodBeat.o(27583)
        return false
    }

    private fun getSpeakerList(context: BaseActivity, qdBookId: Long, audioBookItem: AudioBookItem?): Observable<Boolean> {
        AppMethodBeat.i(27628)
        val observable = Observable.create<Boolean> { emitter ->
            AppMethodBeat.i(27529)
            // Speaker types are matched on the audiobook's Adid, with 0 when no item was given.
            val audioBookId = audioBookItem?.Adid ?: 0L
            //先查询缓存里是否包含bookId
            val temp = AudioServiceManager.service?.getAudioTypes()?.firstOrNull { it.QDBookId == audioBookId }
            // If any cached type belongs to this book, the service's whole cached list is posted,
            // not just the matching entries, and the emitted value is always true.
            if (temp != null) {

                // Copied with toList before markSelected changes selection on the items.
                val speakerList: List<AudioTypeItem> = AudioServiceManager.service?.getAudioTypes()?.toList() ?: ArrayList<AudioTypeItem>()
                speakerHelper.markSelected(speakerList, false, audioBookId)

                val msg = mHandler.obtainMessage()
                msg.what = 42
                msg.obj = speakerList
                mHandler.sendMessage(msg)
                emitter.onNext(true)
            } else {
                // With nothing cached, the helper's result decides both the posted list and the
                // Boolean that feeds the zip.
                speakerHelper.getSpeakerList(context, qdBookId, audioBookItem?.Adid ?: 0, false, audioBookItem) { isSuccess, list ->
                    AppMethodBeat.i(27528)
                    val msg = mHandler.obtainMessage()
                    msg.what = 42
                    msg.obj = list
                    mHandler.sendMessage(msg)
                    emitter.onNext(isSuccess)
                    AppMethodBeat.o(27528)
                }
            }
            AppMethodBeat.o(27529)
        }
        // Like getChapterInfo, this is cold: the lookup happens only when the zip subscribes.
        AppMethodBeat.o(27628)
        return observable
    }

}
