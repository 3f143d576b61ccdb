/*
 * Prefetches paragraph comments for a chapter from the server and caches each paragraph's result
 * as a serialized row in a local database table keyed by book, chapter and paragraph id.
 * preLoadChapterParagraph splits the chapter's paragraph ids into batches, and each batch becomes
 * one request. Each returned paragraph is written through insertOrReplaceData, while an empty
 * response deletes that batch's rows. updateDataSourceByParagraphId refreshes a single paragraph
 * the same way, and getParagraphDataSource reads a cached row back. All request subscriptions
 * share one CompositeDisposable, which release disposes and replaces, and deleteAllDataSource
 * clears the whole table on a background pool.
 */
package com.jaltelio.QDReader.readerengine.manager

import android.annotation.SuppressLint
import android.util.Log
import com.jaltelio.QDReader.component.bll.manager.ParagraphCommentCacheManager
import com.jaltelio.QDReader.component.config.QDAppConfigHelper
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.core.thread.ThreadPools
import com.jaltelio.QDReader.dao.proxy.MainDaoProxy
import com.jaltelio.QDReader.repository.dal.store.ParagraphListEntity
import com.jaltelio.QDReader.repository.dal.store.ParagraphListEntityDao
import com.jaltelio.QDReader.repository.entity.chaptercomment.NewParagraphCommentListBean
import com.tencent.matrix.trace.core.AppMethodBeat
import com.yw.baseutil.qdutils.SerializationUtils
import app.App
import hugo.weaving.DebugLog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

object QDParagraphPreLoadHelper {
    /**
     * Page number passed to the single-paragraph request in updateDataSourceByParagraphId.
     */
    private const val Load_Page_Index = 1

    /**
     * Holds every in-flight request subscription. It is a var so release can swap in a fresh
     * container, because a disposed CompositeDisposable immediately disposes anything added to it
     * later.
     */
    private var mCompositeDisposable: CompositeDisposable = CompositeDisposable()
    private const val TAG = "QDParagraphPreLoad"

    /**
     * Cuts source into consecutive chunks of splitItemNum items, with the last chunk holding the
     * remainder. Returns an empty list for a null or empty source or a non-positive size, and
     * returns the source itself as the only chunk when it fits. Chunks are subList views over
     * source.
     */
    private fun <T> averageAssignFixLength(source: List<T>?, splitItemNum: Int): List<List<T>> {
        AppMethodBeat.i(88156)
        val result = mutableListOf<List<T>>()
        if (source == null || source.isEmpty() || splitItemNum <= 0) {
            AppMethodBeat.o(88156)
            return result
        }
        if (source.size <= splitItemNum) {
            result.add(source)
        }else {
            val remainder: Int = source.size % splitItemNum
            val divisor: Int = source.size / splitItemNum
            val loopTime: Int
            // The chunk count is the ceiling of size / splitItemNum. For example, 7 ids split by 3
            // give remainder 1 and divisor 2, so 3 chunks.
            loopTime = if (remainder == 0) {
                divisor
            } else {
                divisor + 1
            }

            for (i in 0 until loopTime) {
                val value : List<T>
                // Every chunk but the last is exactly splitItemNum long, and the last runs to the
                // end; with 7 by 3 the ranges are [0,3), [3,6) and [6,7).
                value = if (i < loopTime - 1) {
                    val subList = source.subList(i * splitItemNum, ((i + 1) * splitItemNum))
                    subList
                } else {
                    val subList = source.subList(i * splitItemNum, source.size)
                    subList
                }
                /**
                 * 如果要图个方便，可以把 result.add() 方法插入到这里也可以
                 */
                result.add(value)
            }
        }
        AppMethodBeat.o(88156)
        return result
    }

    /**
     * Fetches comments for one batch of paragraph ids, sent as the comma-joined ids with the
     * configured page size. It writes or deletes local rows on the io scheduler and logs the
     * outcome on the main thread. assignFixIds is the same batch as a list and is used only to
     * delete the batch's rows when the server returns no paragraphs.
     */
    @SuppressLint("CheckResult")
    private fun disposeParagraphsComments(bookId: Long, chapterId: Long, ids: String, assignFixIds: List<Long>) {
        AppMethodBeat.i(88083)
        Log.d(TAG, "disposeParagraphsComments:  BookId:  $bookId" + "chapterId:  $chapterId" + "ids:  $ids")
        mCompositeDisposable.add(RetrofitManager.getParagraphCommentApi().getParagraphComments(bookId, chapterId, ids, QDAppConfigHelper.getProSegmentPageSizeSize()).compose(RxTransformers.extractServerData()).flatMap {
            AppMethodBeat.i(102090)
            val result: Observable<out Any>
            val list = ArrayList<Observable<Any>>()
            val list2 = it.dataList
            // A null or empty list means none of the batch's paragraphs have comments, so the
            // cached rows for those ids are removed.
            if (list2.isNullOrEmpty()) {
                /***
                 *  段评数据为空时，删除对应的本地段落数据
                 */
                deleteParagraphDataByChapterId(bookId, chapterId, assignFixIds)
            } else {
                for (item in list2) {
                    val paragraphId = item.paragraphID
                    // Builds one bean per paragraph: book, author, fold and forbidding data come
                    // from the shared response, while counts, the abTest value and the comment
                    // list come from the paragraph item.
                    val dataBean = NewParagraphCommentListBean()
                    it.apply {
                        dataBean.bookInfo = this.bookInfo
                        dataBean.authorInfo = this.authorInfo
                        dataBean.foldHelp = this.foldHelp
                        dataBean.textCount = item.textCount
                        dataBean.audioCount = item.audioCount
                        dataBean.isCanAuthorForbiddenUserSpeaking = this.canAuthorForbiddenUserSpeaking
                    }
                    dataBean.setABTest(item.abTest)
                    dataBean.dataList = item.dataList

                    // Each write is a cold Observable, so nothing touches the database until zip
                    // below subscribes to it. The row key uses book and chapter ids from the
                    // response's bookInfo, not the method's arguments.
                    list += insertOrReplaceData(it.bookInfo.getBookId(), it.bookInfo.getChapterId()!!, paragraphId, dataBean)
                }
            }
            // zip subscribes to every write and emits once after each has emitted its single
            // value.
            result = Observable.zip(list) { t ->
                AppMethodBeat.i(90583)
                AppMethodBeat.i(90589)
                Log.d(TAG, "预加载完成 :" + QDAppConfigHelper.getProSegmentSize() + "条")
                val just = Observable.just(t)
                AppMethodBeat.o(90589)
                AppMethodBeat.o(90583)
                just
            }
            AppMethodBeat.o(102090)
            result
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                AppMethodBeat.i(80669)
                Log.d(TAG, "预加载完成:BookId:  $bookId" + "chapterId:  $chapterId" + "ids:  $ids")
                AppMethodBeat.o(80669)
            }, {
                AppMethodBeat.i(92464)
                Log.d(TAG, "预加载错误:${it.message}")
                AppMethodBeat.o(92464)
            }))
        AppMethodBeat.o(88083)
    }

    @DebugLog
    private fun insertOrReplaceData(bookId: Long, chapterId: Long, paragraphId: Long, paragraphComment: NewParagraphCommentListBean): Observable<Any> {
        AppMethodBeat.i(88087)
        // The lookup and write run only when subscribed, on the subscriber's thread. The source
        // emits a single 0 and then completes, so callers see one item per paragraph.
        val insertOrReplaceDataObservable = Observable.create<Any> {
            AppMethodBeat.i(96924)
            val mainDaoProxy = MainDaoProxy.getInstance(App.getInstance())
            val paragraphListEntityDao: ParagraphListEntityDao = mainDaoProxy.getParagraphListEntityDao()
            val build = paragraphListEntityDao.queryBuilder().where(ParagraphListEntityDao.Properties.BookId.eq(bookId), ParagraphListEntityDao.Properties.ChapterId.eq(chapterId), ParagraphListEntityDao.Properties.ParagraphId.eq(paragraphId)).build()
            val paragraphListEntity = build.unique()
            // An existing row is deleted when the new comment list is empty; otherwise its
            // serialized bean is replaced.
            if (paragraphListEntity != null) {
                if (paragraphComment.getDataList().isNullOrEmpty()) {
                    Log.d(TAG, "database delete:  BookId:  $bookId" + "chapterId:  $chapterId" + "paragraphId:  $paragraphId")
                    paragraphListEntityDao.delete(paragraphListEntity)
                }else {
                    paragraphListEntity.dataList = SerializationUtils.serializeObject(paragraphComment, 0)
                    // totalCount records the page size in force when the row was written.
                    // getParagraphDataSource returns the row only while the configured size still
                    // matches.
                    paragraphListEntity.totalCount = QDAppConfigHelper.getProSegmentPageSizeSize().toLong()
                    Log.d(TAG, "database update:  BookId:  $bookId" + "chapterId:  $chapterId" + "paragraphId:  $paragraphId")
                    paragraphListEntityDao.update(paragraphListEntity)
                }
            }else {
                val insertParagraphListEntity = ParagraphListEntity()
                insertParagraphListEntity.bookId = bookId
                insertParagraphListEntity.chapterId = chapterId
                insertParagraphListEntity.paragraphId = paragraphId
                insertParagraphListEntity.totalCount = QDAppConfigHelper.getProSegmentPageSizeSize().toLong()
                insertParagraphListEntity.dataList = SerializationUtils.serializeObject(paragraphComment, 0)
                Log.d(TAG, "database insert:  BookId:  $bookId" + "chapterId:  $chapterId" + "paragraphId:  $paragraphId")
                paragraphListEntityDao.insert(insertParagraphListEntity)
            }
            it.onNext(0)
            it.onComplete()
            AppMethodBeat.o(96924)
        }
        AppMethodBeat.o(88087)
        return insertOrReplaceDataObservable
    }

    fun deleteAllDataSource() {
        AppMethodBeat.i(88124)
        // Runs off the caller's thread, so this returns before the table is cleared.
        ThreadPools.getBackgroundLowPool().submit(DeleteAllDataTask)
        AppMethodBeat.o(88124)
    }

    /**
     * The task holds no state, so one shared instance is submitted for every call.
     */
    private object DeleteAllDataTask : Runnable {
        override fun run() {
            AppMethodBeat.i(86180)
            val mainDaoProxy = MainDaoProxy.getInstance(App.getInstance())
            val dao: ParagraphListEntityDao = mainDaoProxy.paragraphListEntityDao
            dao.deleteAll()
            AppMethodBeat.o(86180)
        }

    }

    /**
     * 根据章节Id删除段评
     */
    private fun deleteParagraphDataByChapterId(bookId: Long, chapterId: Long, assignFixIds: List<Long>) {
        AppMethodBeat.i(88109)
        val mainDaoProxy = MainDaoProxy.getInstance(App.getInstance())
        val paragraphListEntityDao: ParagraphListEntityDao = mainDaoProxy.paragraphListEntityDao
        // Removes only rows of this book and chapter whose paragraph id is in assignFixIds, one
        // delete per row. Other paragraphs of the chapter keep their cache.
        val paragraphListEntitys = paragraphListEntityDao.queryBuilder().where(ParagraphListEntityDao.Properties.BookId.eq(bookId), ParagraphListEntityDao.Properties.ChapterId.eq(chapterId), ParagraphListEntityDao.Properties.ParagraphId.`in`(assignFixIds)).list()
        if (!paragraphListEntitys.isNullOrEmpty()) {
            for (paragraphListEntity in paragraphListEntitys) {
                paragraphListEntityDao.delete(paragraphListEntity)
            }
        }
        AppMethodBeat.o(88109)
    }

    /**
     * 预加载段评数据
     * @param bookId 作品bookId
     * @param chapterId 作品chapterId
     */
    fun preLoadChapterParagraph(bookId: Long, chapterId: Long) {
        AppMethodBeat.i(88055)
        Log.d(TAG, "preLoadChapterParagraph")
        // Paragraph ids come from the comment cache manager; a null or empty list yields no
        // batches and no requests.
        val paragraphIds = ParagraphCommentCacheManager.getInstance().getParagraphIds(chapterId)
        // Batch size is the configured segment size, so a chapter with 7 ids and size 3 sends
        // three requests.
        val averageAssignFixLength = averageAssignFixLength(paragraphIds, QDAppConfigHelper.getProSegmentSize())
        for (ids in averageAssignFixLength) {
            val sb = StringBuffer()
            for (id in ids) {
                // Joins ids with commas and no trailing comma; for example, [11, 12, 13] becomes
                // 11,12,13.
                if (sb.isNotEmpty()) sb.append(",$id") else sb.append(id)
            }
            val idStr = sb.toString()
            // Each batch subscribes on its own, so the batch requests are not ordered against each
            // other and their results are not combined.
            disposeParagraphsComments(bookId, chapterId, idStr, ids)
        }
        AppMethodBeat.o(88055)
    }

    /**
     * Synchronously reads the cached bean for one paragraph on the calling thread. Returns null
     * when no row exists, its data is null, or its totalCount differs from the current page size;
     * for example, a row written with page size 20 is ignored after the config changes to 10.
     */
    @DebugLog
    fun getParagraphDataSource(bookId: Long, chapterId: Long, paragraphId: Long): NewParagraphCommentListBean? {
        AppMethodBeat.i(88120)
        val mainDaoProxy = MainDaoProxy.getInstance(App.getInstance())
        val paragraphListEntityDao: ParagraphListEntityDao = mainDaoProxy.paragraphListEntityDao
        val build = paragraphListEntityDao.queryBuilder().where(ParagraphListEntityDao.Properties.BookId.eq(bookId), ParagraphListEntityDao.Properties.ChapterId.eq(chapterId), ParagraphListEntityDao.Properties.ParagraphId.eq(paragraphId)).build()

        val paragraphListEntity = build.unique()
        if (paragraphListEntity != null && paragraphListEntity.dataList != null) {
            if (paragraphListEntity.totalCount == QDAppConfigHelper.getProSegmentPageSizeSize().toLong()) {
                val unserialized = SerializationUtils.deserializeObject(paragraphListEntity.dataList) as NewParagraphCommentListBean
                AppMethodBeat.o(88120)
                return unserialized
            }
            AppMethodBeat.o(88120)
            return null
        }
        AppMethodBeat.o(88120)
        return null
    }

    fun updateDataSourceByParagraphId(bookId: Long, chapterId: Long, paragraphId: Long) {
        AppMethodBeat.i(88069)
        // Requests the first page of one paragraph's comments at the configured page size, with
        // the remaining arguments fixed at zero.
        mCompositeDisposable.add(RetrofitManager.getServiceK().getParagraphsComments(bookId, chapterId, paragraphId, Load_Page_Index, QDAppConfigHelper.getProSegmentPageSizeSize(), 0, 0L, 0)
            .compose(RxTransformers.extractServerData()).flatMap {
                AppMethodBeat.i(100331)
                val result: Observable<Any>
                val list2 = it.getDataList()
                // An empty result deletes this paragraph's row, and Unit is emitted so the
                // subscriber still logs completion.
                if (list2.isNullOrEmpty()) {
                    /**
                     * 段评数据为空时，删除对应的本地段落数据
                     */
                    deleteParagraphDataByChapterId(bookId, chapterId, listOf(paragraphId))
                    result = Observable.just<Any>(kotlin.Unit)
                }else {
                    // The whole response bean is stored as the paragraph's cache, unlike the batch
                    // path, which builds a bean per item.
                    result = insertOrReplaceData(bookId, chapterId, paragraphId, it)
                }
                AppMethodBeat.o(100331)
                result
            }.subscribeOn(Schedulers.io())
            .subscribe({
                AppMethodBeat.i(79527)
                Log.d(TAG, "段评预加载更新完成:BookId:  $bookId" + "chapterId:  $chapterId" + "paragraphId:  $paragraphId")
                AppMethodBeat.o(79527)
            }, {
                AppMethodBeat.i(80487)
                Log.d(TAG, "段评预加载更新错误:${it.message}")
                AppMethodBeat.o(80487)
            }))
        AppMethodBeat.o(88069)
    }

    fun release() {
        AppMethodBeat.i(88127)
        // Disposing cancels every pending request from both fetch paths. The new container lets
        // later calls add subscriptions that actually run.
        if (!mCompositeDisposable.isDisposed) {
            mCompositeDisposable.dispose()
            mCompositeDisposable = CompositeDisposable()
        }
        AppMethodBeat.o(88127)
    }
}
