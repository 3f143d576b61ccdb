/*
 * Keeps an in-memory cache of ad configurations fetched from the server and builds ad views from
 * it for one ad position. analyzeAdInfo starts a coroutine that calls getAdList, which wraps a
 * batch network request in suspendCancellableCoroutine, and on success stores each item's extra
 * data in mAdCache. getAdInfo filters the cached entries by position, gap time, today's close
 * count and book id, renders the matching styles into views, and then requests a refresh. When the
 * cache is empty it only requests a refresh for all positions, so that first call returns an empty
 * list.
 */
package com.jaltelio.QDReader.bll.helper

import android.content.Context
import com.jaltelio.QDReader.component.coroutine.Coroutine
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.core.util.TimeUtil
import com.jaltelio.QDReader.repository.entity.AdEntity
import com.jaltelio.QDReader.repository.entity.AdItem
import com.jaltelio.QDReader.ui.view.ad.BaseAdView
import com.jaltelio.QDReader.ui.view.ad.QDAdViewModalityA
import com.jaltelio.QDReader.ui.view.ad.QDAdViewModalityB
import java.util.concurrent.ConcurrentHashMap
import kotlin.annotation.AnnotationRetention
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

@ExperimentalCoroutinesApi
object QDInternalAdHelper {
    const val AD_CIRCLE_LIST = "android_circle_list"
    const val AD_CHAPTER_COMMENT = "android_chaptercomment"
    const val AD_CIRCLE_POST = "android_circle_info"
    const val AD_BOOK_LIST = "android_booklist_info"

    private const val TIME_UNIT = 1000

    /**
     * Written by the refresh coroutine and read by getAdInfo, hence a concurrent map. Keys are
     * item ids as strings, so a later fetch of the same id replaces the entry, and nothing here
     * ever removes an entry.
     */
    var mAdCache = ConcurrentHashMap<String, AdEntity>()

    // Stored value has the form "<today>&<count>"
    private fun getTodayADCloseCount(context: Context, adItem: AdEntity): Int {
        // The key joins the position mark and module name, so each position and module pair keeps
        // its own daily close count.
        val adList = PreferenceUtils.getString(context, "ad_close_count_" + adItem.adPosMark + adItem.moduleName, "")
        Logger.d("adHelper", "getTodayADCloseCount: $adList")
        val nowTime = TimeUtil.getTodayDate()
        if (adList.isNullOrEmpty()) return 0
        val closeList = adList.split("&")
        if (closeList.size < 2) return 0
        // Only a stored date equal to today counts, so the count falls back to 0 on a new day. A
        // non-numeric count part makes toInt throw out to getAdInfo.
        if (closeList[0] == nowTime.toString()) {
            return closeList[1].toInt()
        }
        return 0
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class AdType

    @JvmOverloads
    @ExperimentalCoroutinesApi
    fun analyzeAdInfo(adPos: String? = null) {
        Coroutine.async {
            getAdList(adPos, this)
        }.onSuccess {
            withContext(Dispatchers.IO) {
                // A null or empty result leaves the cache unchanged, and items without extraData
                // are skipped.
                if (it != null && it.isNotEmpty()) {
                    for (item in it) {
                        val extras = item.extraData
                        if (extras != null) {
                            // The position mark and id are copied onto the extras because
                            // getAdInfo only reads the cached extras.
                            extras.adPosMark = item.positionMark
                            extras.id = item.id
                            mAdCache[extras.id.toString()] = extras
                        }
                    }
                }
            }
        }.onError {
            Logger.d(it.message)
        }
    }

    @JvmOverloads
    fun getAdInfo(context: Context, @AdType adType: String, bookId: Long = 0): MutableList<BaseAdView> {
        val adList = mutableListOf<BaseAdView>()
        if (!mAdCache.isNullOrEmpty()) {
            for (item in mAdCache.values) {
                // The default of 0 means a position with no stored timestamp passes the gap check
                // as soon as gapTime * 1000 is less than the current epoch milliseconds.
                val lastTime = PreferenceUtils.getLong(context, "ad_interval_time_" + item.adPosMark + item.moduleName, 0)
                var half2current = System.currentTimeMillis() - lastTime
                val count = getTodayADCloseCount(context, item)
                // An ad stays eligible only while it has been closed fewer than two times today.
                val isWithinTheTime = count < 2
                // gapTime is in seconds, so gapTime 30 needs more than 30000 ms since lastTime.
                val isTimeValid = half2current > item.gapTime * TIME_UNIT
                Logger.d("adHelper", "get ad: type:${item.adPosMark},gap time:${item.gapTime} isTimeValid:$isTimeValid, count: $count,adbookid: ${item.bookId},currentbookid:$bookId")
                // A bookId of 0 matches any book. A positive bookId must equal the caller's
                // bookId.
                if (item.adPosMark == adType && isTimeValid && isWithinTheTime && (item.bookId == 0L || (item.bookId > 0 && item.bookId == bookId))) {
                    // Style 1 and style 2 map to the two view types. Any other style yields null
                    // and is skipped.
                    val baseAdView: BaseAdView? = when (item.style) {
                        1 -> {
                            QDAdViewModalityA(context).apply {
                                mBookId = bookId
                            }
                        }
                        2 -> {
                            QDAdViewModalityB(context).apply {
                                mBookId = bookId
                            }
                        }
                        else -> null
                    }
                    baseAdView?.let {
                        it.render(item)
                        adList.add(it)
                    }
                }
            }
            var exit = false
            // analyzeAdInfo(adType) runs once for each cached entry of this position, or once
            // below if there is none, so every call requests at least one refresh.
            for (item in mAdCache.values) {
                if (item.adPosMark == adType) {
                    exit = true
                    analyzeAdInfo(adType)
                }
            }
            if (!exit) {
                analyzeAdInfo(adType)
            }
        } else {
            analyzeAdInfo()
        }
        return adList
    }

    /**
     * Loads the ad items for the given positions, or for all known positions when [adPos] is null.
     */
    @ExperimentalCoroutinesApi
    private suspend fun getAdList(adPos: String? = null, coroutineScope: CoroutineScope): List<AdItem> = suspendCancellableCoroutine { cont ->
        Coroutine.async(coroutineScope) {
            var adPosList = adPos
            if (adPosList == null) {
                // A null position means all four known positions, sent as one comma-separated
                // list.
                adPosList = "$AD_CIRCLE_LIST,$AD_CHAPTER_COMMENT,$AD_CIRCLE_POST,$AD_BOOK_LIST"
            }
            val serverResponse = RetrofitManager.getServiceN().getAdvListBatch(adPosList, 0, 0)
            val result = mutableListOf<AdItem>()
            // A failed response resumes with an empty list, not with an error.
            if (serverResponse.isSuccess) {
                result.addAll(serverResponse.data)
            }
            cont.resume(result)
        }.onError {
            // Exceptions from the request resume the outer suspension, which reaches
            // analyzeAdInfo's onError and is only logged.
            cont.resumeWithException(it)
        }
    }
}
