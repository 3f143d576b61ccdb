/*
 * Caches per-book lists of MZTItem fetched from the satisfy-list API and hands them out through
 * one lazily created instance. fetchItems sums today's reading time for the book, builds the
 * type-id string, requests a page, then replaces the whole cache with that book's result and runs
 * the caller's callback. The loading flag blocks overlapping requests until the stream emits,
 * fails or completes. getItems, removeItem and putItems read and edit the cached lists directly,
 * and clearCache empties them. updateMZTStatus only sends an item's SatisfyId to the server and
 * leaves the cache untouched.
 */
package com.jaltelio.QDReader.component.mzt

import android.annotation.SuppressLint
import app.readtime.ReadTimeReport
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.config.QDConfig
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.repository.entity.MZTItem
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.util.DateUtil
import com.tencent.matrix.trace.core.AppMethodBeat
import com.trello.rxlifecycle3.LifecycleTransformer
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class MZTManager private constructor() {

    private val defaultTypeId = 100
    private val alternateTypeId = 101
    private val potentialGameTypeId = 104

    /**
     * Keyed by book id in insertion order; after any response fetchItems has cleared it, so it
     * then holds at most the fetched book's entry.
     */
    val itemsByBookId: MutableMap<Long, MutableList<MZTItem>>
    /**
     * True from the start of fetchItems until its stream emits, errors or completes; while true,
     * further fetchItems calls return at once without running their callback.
     */
    var loading: Boolean = false

    init {
        AppMethodBeat.i(139646)
        this.itemsByBookId = LinkedHashMap()
        AppMethodBeat.o(139646)
    }


    /**
     * Clears the in-memory cache and resets the loading flag.
     * 清除内存缓存并重置加载状态。
     */
    fun clearCache() {
        AppMethodBeat.i(139643)
        itemsByBookId.clear()
        loading = false
        AppMethodBeat.o(139643)
    }

    /**
     * Builds a comma-separated list: 100 when the SettingSiteTypeId setting is "0" (also its
     * default), otherwise 101, plus ",104" for a potential game user. Example: setting "0" and a
     * marker stamped three days ago gives "100,104".
     */
    fun getTypeIds(): String {
        AppMethodBeat.i(139644)
        val builder = StringBuilder()
        builder.append(
            if ("0" == QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0"))
                defaultTypeId
            else
                alternateTypeId
        )

        if (isPotentialGameUser) {
            builder.append(",").append(potentialGameTypeId)
        }

        val result = builder.toString()
        AppMethodBeat.o(139644)
        return result
    }

    /**
     * True when the stored SettingLocalLabelPotentialGameUser timestamp, in epoch milliseconds, is
     * at most 604,800,000 ms (seven days) old; the default "0" makes it false. A future timestamp
     * also counts, since the difference is negative.
     */
    private val isPotentialGameUser: Boolean
        get() {
            AppMethodBeat.i(139645)
            val lastTime = QDConfig.getInstance()
                .GetSetting("SettingLocalLabelPotentialGameUser", "0")
                .toLong()
            val sevenDaysMillis = 7L * 24L * 60L * 60L * 1000L
            val result = System.currentTimeMillis() - lastTime <= sevenDaysMillis
            AppMethodBeat.o(139645)
            return result
        }

    fun getItems(bookId: Long): List<MZTItem> {
        AppMethodBeat.i(139641)
        val items = itemsByBookId[bookId]
        // A book with no entry yields a fresh empty list that is not stored in the map.
        val result = items ?: arrayListOf()
        AppMethodBeat.o(139641)
        return result
    }

    /**
     * Loads the items for a book; ignored while a request is still pending.
     */
    @SuppressLint("CheckResult")
    fun fetchItems(
        qdBookId: Long,
        pageIndex: Int,
        lifecycleTransformer: LifecycleTransformer<ServerResponse<List<MZTItem>>>,
        callback: () -> Unit
    ) {
        AppMethodBeat.i(139638)
        if (loading) {
            AppMethodBeat.o(139638)
            return
        }
        loading = true

        // Stays 0 when summing the reading time throws, so the request still goes out.
        var readTime: Long = 0L
        try {
            // Reading time for the current user and this book on today's date, as formatted by
            // DateUtil.formatCompactDate.
            val todayReadTime = ReadTimeReport.sumReadTimeRange(
                QDUserManager.getInstance().getUserId(),
                qdBookId,
                DateUtil.formatCompactDate(System.currentTimeMillis())
            )
            readTime = todayReadTime
        } catch (e: Exception) {
        }

        RetrofitManager.getSatisfyPloyApi().getSatisfyList(
            readTime,
            getTypeIds(),
            qdBookId, pageIndex
        ).compose(RxTransformers.applySchedulers(lifecycleTransformer))
            .subscribe(Consumer { response ->
                AppMethodBeat.i(140963)
                // The whole map is cleared, not just this book's entry, so lists of other books
                // are dropped on every response, even one with null data.
                itemsByBookId.clear()
                if (response != null) {
                    response.data?.let { itemsByBookId[qdBookId] = it.toMutableList() }
                }
                // A throwing callback is only logged, so loading is still reset below.
                try {
                    callback()
                } catch (e: Exception) {
                    Logger.exception(e)
                }
                loading = false
                AppMethodBeat.o(140963)
            }, Consumer { _ ->
                AppMethodBeat.i(138733)
                // On error the cache keeps its old contents and the callback is not run.
                loading = false
                AppMethodBeat.o(138733)
            }, Action {
                loading = false
            })
        AppMethodBeat.o(139638)
    }

    fun removeItem(bookId: Long, item: MZTItem) {
        AppMethodBeat.i(139639)
        // Does nothing when the book has no list; otherwise removes the first element equal to
        // item.
        itemsByBookId[bookId]?.remove(item)
        AppMethodBeat.o(139639)
    }

    fun putItems(bookId: Long, items: MutableList<MZTItem>) {
        AppMethodBeat.i(139642)
        // Stores the caller's list itself, so later removeItem calls change that same list.
        itemsByBookId[bookId] = items
        AppMethodBeat.o(139642)
    }

    fun updateMZTStatus(item: MZTItem) {
        AppMethodBeat.i(139640)
        // The success handler does nothing and the cache is not changed; no scheduler transformer
        // is applied to this call.
        RetrofitManager.getSatisfyPloyApi().updateSatisfyId(item.SatisfyId)
            .subscribe(object : QDBaseObserver<Any>() {
                override fun onHandleSuccess(obj: Any) {
                    AppMethodBeat.i(141909)
                    AppMethodBeat.o(141909)
                }

                override fun onHandleException(e: Throwable?): Boolean {
                    return true
                }
            })
        AppMethodBeat.o(139640)
    }

    companion object {
        /**
         * LazyThreadSafetyMode.NONE runs the initializer without any synchronization.
         */
        @JvmStatic
        val instance: MZTManager by lazy(LazyThreadSafetyMode.NONE) {
            AppMethodBeat.i(131835)
            val instance = MZTManager()
            AppMethodBeat.o(131835)
            instance
        }
    }
}
