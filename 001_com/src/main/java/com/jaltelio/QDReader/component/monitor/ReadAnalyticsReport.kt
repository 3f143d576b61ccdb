/*
 * Measures how long the reader takes to open a book and sends the timings as a Beacon event.
 * Callers fire start and finish hooks in page-load order; the guarded start hooks stamp
 * System.nanoTime only while their stamp is still 0, and finish hooks turn the gap to their start
 * into milliseconds only while their result is unset, so repeated calls keep the first value.
 * renderFinish, once loadChapterFinish has run, computes the totals and calls reportToBeacon with
 * the book and flag fields from the setters. onDestroy drops the shared instance, so the next
 * getInstance starts with every field zeroed.
 */
package com.jaltelio.QDReader.component.monitor

import android.util.Log
import com.jaltelio.QDReader.core.util.NetworkUtils2
import com.tencent.matrix.trace.core.AppMethodBeat
import com.tencent.nywbeacon.event.open.BeaconEvent
import com.tencent.nywbeacon.event.open.BeaconReport
import com.tencent.nywbeacon.event.open.EventType
import java.util.concurrent.TimeUnit

class ReadAnalyticsReport {
    companion object {
        /**
         * Shared instance; onDestroy clears it, so the next getInstance builds a fresh object.
         */
        private var instance: ReadAnalyticsReport? = null

        @Synchronized
        fun getInstance(): ReadAnalyticsReport {
            AppMethodBeat.i(114321)
            val result = createInstance()
            AppMethodBeat.o(114321)
            return result
        }

        /**
         * Called only from getInstance, whose lock covers the null check and the creation.
         */
        private fun createInstance(): ReadAnalyticsReport {
            AppMethodBeat.i(114316)
            if (instance == null) {
                instance = ReadAnalyticsReport()
            }
            val result = instance!!
            AppMethodBeat.o(114316)
            return result
        }
    }

    /**
     * Book, chapter and flag fields are read only by reportToBeacon and keep their last value
     * until the instance is dropped.
     */
    private var bookId: Long = 0
    private var bookName: String? = null
    private var chapterId: Long = 0
    private var chapterName: String? = null
    private var coldLaunch: Int = 0
    private var isPublication = 0//是否出版图
    private var isJingpai = 0//是否精排
    private var isVip = 0// 是否VIP
    private var isRecovery = 0//是否是恢复模式
    @FilpType
    private var filpType = 2
    @PageType
    private var pageType = 0//页面类型
    private var themeType: String? = null// 主题类型
    /**
     * Spans in milliseconds, 0 meaning not yet measured; a span under 1 ms truncates to 0, so a
     * later call can still overwrite it.
     */
    private var settingTime: Long = 0
    private var themeLoadTime: Long = 0
    private var chapterListTime: Long = 0
    private var prepareDataTime: Long = 0
    private var downloadTime: Long = 0
    private var parseTime: Long = 0
    private var renderTime: Long = 0
    private var launchTotalTime: Long = 0
    private var keypartTotalTime: Long = 0
    /**
     * Raw System.nanoTime stamps, 0 meaning not yet taken; they mean nothing alone and are used
     * only as differences.
     */
    private var launchStartTime: Long = 0
    private var loadChapterFinishTime: Long = 0
    private var chapterListStartTime: Long = 0
    private var themeStartTime: Long = 0
    private var engineStartTime: Long = 0
    private var loadChapterStartTime: Long = 0

    fun setIsVip(vip: Int) {
        isVip = vip
    }

    fun setIsJingpai(jingpai: Int) {
        isJingpai = jingpai
    }

    fun setIsPublication(publication: Int) {
        isPublication = publication
    }

    fun setPageType(type: Int) {
        pageType = type
    }

    fun setFilpType(@FilpType value: Int) {
        filpType = value
    }

    fun setBookId(id: Long) {
        bookId = id
    }

    fun setBookName(name: String?) {
        bookName = name
    }

    fun setChapterId(id: Long) {
        chapterId = id
    }

    fun setChapterName(name: String?) {
        chapterName = name
    }

    /**
     * Starts the clock for launchTotalTime; unlike the other start hooks it has no zero guard, so
     * a second call restarts it.
     */
    fun onCreate(coldBoot: Int) {
        AppMethodBeat.i(133805)
        Log.d("QDReadAnalyticsReport", "onCreate coldBoot: $coldBoot")
        coldLaunch = coldBoot
        launchStartTime = System.nanoTime()
        AppMethodBeat.o(133805)
    }

    fun onDestroy() {
        AppMethodBeat.i(133818)
        Log.d("QDReadAnalyticsReport", "onDestroy")
        instance = null
        AppMethodBeat.o(133818)
    }

    fun onResume() {
        AppMethodBeat.i(133817)
        Log.d("QDReadAnalyticsReport", "onResume")
        AppMethodBeat.o(133817)
    }

    fun checkChapterList() {
        AppMethodBeat.i(133806)
        Log.d("QDReadAnalyticsReport", "checkChapterList")
        if (chapterListStartTime == 0L) {
            chapterListStartTime = System.nanoTime()
        }
        AppMethodBeat.o(133806)
    }

    /**
     * Call after checkChapterList; otherwise the start stamp is 0 and the span becomes the whole
     * nanoTime reading in milliseconds.
     */
    fun updateChapterList() {
        AppMethodBeat.i(133807)
        Log.d("QDReadAnalyticsReport", "updateChapterList")
        if (chapterListTime == 0L) {
            chapterListTime =
                TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - chapterListStartTime)
        }
        AppMethodBeat.o(133807)
    }

    fun initReadThemeStart() {
        AppMethodBeat.i(133808)
        Log.d("QDReadAnalyticsReport", "initReadThemeStart")
        if (themeStartTime == 0L) {
            themeStartTime = System.nanoTime()
        }
        AppMethodBeat.o(133808)
    }

    /**
     * The theme id is stored only together with the first measured load time, so later calls with
     * another id are ignored.
     */
    fun initReadThemeFinish(themeId: String) {
        AppMethodBeat.i(133809)
        Log.d("QDReadAnalyticsReport", "initReadThemeFinish")
        if (themeLoadTime == 0L) {
            themeType = themeId
            themeLoadTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - themeStartTime)
        }
        AppMethodBeat.o(133809)
    }

    fun initReadEngine() {
        AppMethodBeat.i(133810)
        Log.d("QDReadAnalyticsReport", "initReadEngine")
        if (engineStartTime == 0L) {
            engineStartTime = System.nanoTime()
        }
        AppMethodBeat.o(133810)
    }

    /**
     * Measures engine setup, from initReadEngine to now, and stores it in settingTime.
     */
    fun initReadEngineFinish() {
        AppMethodBeat.i(133811)
        Log.d("QDReadAnalyticsReport", "initReadEngineFinish")
        if (settingTime == 0L) {
            settingTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - engineStartTime)
        }
        AppMethodBeat.o(133811)
    }

    /**
     * Measured from loadChapterStart, so that must run first; e.g. start at 2,000,000,000 ns and
     * finish at 2,300,000,000 ns gives 300 ms.
     */
    fun downloadChapterFinish() {
        AppMethodBeat.i(133813)
        Log.d("QDReadAnalyticsReport", "downloadChapterFinish")
        if (downloadTime == 0L) {
            downloadTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - loadChapterStartTime)
        }
        AppMethodBeat.o(133813)
    }

    fun loadChapterStart() {
        AppMethodBeat.i(133812)
        Log.d("QDReadAnalyticsReport", "loadChapterStart")
        Log.d(
            "QDReadAnalyticsReport",
            "bookId :$bookId" + "bookName :$bookName" + " chapterName :$chapterName"
        )
        if (loadChapterStartTime == 0L) {
            loadChapterStartTime = System.nanoTime()
        }
        AppMethodBeat.o(133812)
    }

    /**
     * Stores its own stamp for renderFinish and sets parseTime regardless of its value, replacing
     * anything doPagingFinish wrote first; if this runs first, doPagingFinish leaves parseTime
     * alone.
     */
    fun loadChapterFinish() {
        AppMethodBeat.i(133815)
        Log.d("QDReadAnalyticsReport", "loadChapterFinish")
        if (loadChapterFinishTime == 0L) {
            loadChapterFinishTime = System.nanoTime()
            parseTime =
                TimeUnit.NANOSECONDS.toMillis(loadChapterFinishTime - loadChapterStartTime)
        }
        AppMethodBeat.o(133815)
    }

    /**
     * Sets parseTime only if loadChapterFinish has not set it yet.
     */
    fun doPagingFinish() {
        AppMethodBeat.i(133814)
        Log.d("QDReadAnalyticsReport", "doPagingFinish")
        if (parseTime == 0L) {
            parseTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - loadChapterStartTime)
        }
        AppMethodBeat.o(133814)
    }

    fun renderFinish() {
        AppMethodBeat.i(133816)
        Log.d("QDReadAnalyticsReport", "renderFinish")
        // Needs loadChapterFinish first, since renderTime is measured from its stamp; an earlier
        // render is ignored and the event stays unsent until a later call.
        if (renderTime == 0L && loadChapterFinishTime != 0L) {
            renderTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - loadChapterFinishTime)
            // Each total reads nanoTime on its own, e.g. onCreate at 1,000,000,000 ns and render
            // at 3,500,000,000 ns gives 2500 ms; the keypart total starts at initReadEngine
            // instead.
            launchTotalTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - launchStartTime)
            keypartTotalTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - engineStartTime)
            reportToBeacon()
            Log.d(
                "QDReadAnalyticsReport",
                "settingTime :$settingTime║ thmeLoadTime :$themeLoadTime║"
                        + " chapterListTime :$chapterListTime║ downloadTime :$downloadTime║"
                        + " parseTime :$parseTime║ renderTime :$renderTime║"
                        + " totalLaunchTime :$launchTotalTime║ prepareDataTime :$prepareDataTime║"
                        + " totalKeypartTime :$keypartTotalTime║ "
            )
        }
        AppMethodBeat.o(133816)
    }

    /**
     * Turns every field into a string param, with null names sent as empty strings, and reports
     * one normal, successful OKR_ReaderLaunchMonitor event.
     */
    private fun reportToBeacon() {
        AppMethodBeat.i(133819)
        val params = HashMap<String, String>()
        params["bookid"] = bookId.toString()
        params["bookname"] = bookName ?: ""
        params["chapterid"] = chapterId.toString()
        params["chaptername"] = chapterName ?: ""
        params["is_coldLaunch"] = coldLaunch.toString()
        params["is_publishcation"] = isPublication.toString()
        params["is_jingpai"] = isJingpai.toString()
        params["is_vip"] = isVip.toString()
        params["is_recovery"] = isRecovery.toString()
        params["filp_type"] = filpType.toString()
        params["page_type"] = pageType.toString()
        params["func_version_name"] = "2"
        params["network_type"] = NetworkUtils2.getNetworkType()
        params["theme_type"] = themeType ?: ""
        params["setting_time"] = settingTime.toString()
        params["theme_load_time"] = themeLoadTime.toString()
        params["chapterlist_time"] = chapterListTime.toString()
        params["prepare_data_time"] = prepareDataTime.toString()
        params["download_time"] = downloadTime.toString()
        params["parse_time"] = parseTime.toString()
        params["draw_time"] = renderTime.toString()
        params["launch_total_time"] = launchTotalTime.toString()
        params["keypart_total_time"] = keypartTotalTime.toString()
        BeaconReport.getInstance().report(
            BeaconEvent.builder()
                .withCode("OKR_ReaderLaunchMonitor")
                .withType(EventType.NORMAL)
                .withParams(params)
                .withIsSucceed(true)
                .build()
        )
        AppMethodBeat.o(133819)
    }
}
