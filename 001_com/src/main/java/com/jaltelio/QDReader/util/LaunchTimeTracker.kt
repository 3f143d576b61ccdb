/*
 * Holds launch and page-open timestamps and forwards timing and diagnostic events to AutoTracker.
 * init must run first: it stores the launch time, starts DAUUtil, and registers
 * ActivityLifecycleTracker and ForegroundTracker, which call the setters as activities are
 * created. The record methods are called when a page is shown. Each one computes the elapsed time
 * from its stored start, sets that start to -1 so the start is reported at most once, and then
 * sends the result through reportEvent.
 */
package com.jaltelio.QDReader.util

import android.app.Application
import android.content.Context
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.crash.QDActivityManager
import com.jaltelio.QDReader.core.util.Logger
import com.tencent.matrix.trace.core.AppMethodBeat

import app.display.ScreenUtils

/**
 * 针对app生命周期和页面绘制时间进行数据采集打点
 */
object LaunchTimeTracker {
    /**
     * Each start field uses three states: 0 means never set, a positive value means a report is
     * pending, and -1 means already reported.
     */
    private var launchTime: Long = 0
    private var splashStartTime: Long = 0// 闪屏页创建时间
    private var splashEndTime: Long = 0// 首页Activity创建时间
    private var mainPageShowTime: Long = 0
    private var bookDetailStartTime: Long = 0// 详情页Activity创建时间
    private var bookDetailShowTime: Long = 0
    private var bookReaderStartTime: Long = 0// 阅读页Activity创建时间
    private var bookReaderShowTime: Long = 0

    fun init(app: Application, launchTime: Long) {
        AppMethodBeat.i(27510)
        this.launchTime = launchTime
        DAUUtil.start(app)
        app.registerActivityLifecycleCallbacks(ActivityLifecycleTracker())
        QDActivityManager.instance.addObserver(ForegroundTracker())
        AppMethodBeat.o(27510)
    }

    /**
     * param is sent as dt and status as did, both as strings. For example,
     * reportEvent("cold_launch_time", 850) sends dt "850" and did "0".
     */
    fun reportEvent(name: String, param: Long = 0, status: Int = 0) {
        AppMethodBeat.i(27446)
        Logger.d("keyEvents_$name", param.toString())
        AutoTracker.track(AutoTrackerItem.Builder().setPn(name).setDt(param.toString()).setDid(status.toString()).buildPage())
        AppMethodBeat.o(27446)
    }

    /**
     * Unlike reportEvent, the value goes into pdid, with pdt fixed to "1200".
     */
    fun reportPageEvent(name: String, param: Long) {
        AppMethodBeat.i(27515)
        Logger.d("keyEvents_$name", param.toString())
        AutoTracker.track(AutoTrackerItem.Builder().setPn(name).setPdt("1200").setPdid(param.toString()).buildPage())
        AppMethodBeat.o(27515)
    }

    /**
     * Extends the reportPageEvent layout with the network state in ex1, the status code in ex2 and
     * the message in ex3.
     */
    fun reportNetworkEvent(name: String, param: Long, status: Int, message: String, networkStatus: String) {
        AppMethodBeat.i(27527)
        Logger.d("keyEvents_$name", param.toString())
        AutoTracker.track(AutoTrackerItem.Builder().setPn(name).setPdt("1200").setPdid(param.toString()).setEx1(networkStatus).setEx2(status.toString()).setEx3(message).buildPage())
        AppMethodBeat.o(27527)
    }

    fun reportBookShelfSyncFail(status: Int, message: String, ttsState: Boolean, hasShareList: Boolean) {
        AppMethodBeat.i(27546)
        try {
            AutoTracker.track(AutoTrackerItem.Builder().setPn("OKR_BookShelfSyncFail").setPdt("1200").setEx1(ttsState.toString()).setEx2(status.toString()).setEx3(message).setEx4(hasShareList.toString()).buildPage())
        } catch (e: Exception) {
        }

        AppMethodBeat.o(27546)
    }

    fun reportBookShelfSyncStart() {
        AppMethodBeat.i(27534)
        AutoTracker.track(AutoTrackerItem.Builder().setPn("OKR_BookShelfSyncStart").setPdt("1200").buildPage())
        AppMethodBeat.o(27534)
    }

    /**
     * Only URLs containing "/bookdetail" are reported. Any other URL is dropped silently.
     */
    fun reportErrorJson(url: String, errorJson: String, errorMessage: String) {
        AppMethodBeat.i(27562)
        try {
            if (url.contains("/bookdetail")) {
                AutoTracker.track(AutoTrackerItem.Builder().setPn("OKR_ErrorJson").setPdt("1200").setEx1(url).setEx2(errorJson).setEx3(errorMessage).buildPage())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        AppMethodBeat.o(27562)
    }

    /**
     * ex1 is "1" on a large screen and "0" otherwise. This report uses trackItem instead of track.
     */
    fun reportPadStatus(context: Context) {
        AppMethodBeat.i(27569)
        try {
            AutoTracker.trackItem(AutoTrackerItem.Builder().setPn("OKR_isPad").setPdt("1001").setEx1(if (ScreenUtils.isLargeScreen(context)) "1" else "0").buildPage())
        } catch (e: Exception) {
            e.printStackTrace()
        }

        AppMethodBeat.o(27569)
    }

    /**
     * These setters overwrite the stored value. A second creation before the matching record call
     * therefore moves the start forward.
     */
    fun setBookDetailStartTime(bookDetailStartTime: Long) {
        this.bookDetailStartTime = bookDetailStartTime
    }

    fun setBookReaderStartTime(bookReaderStartTime: Long) {
        this.bookReaderStartTime = bookReaderStartTime
    }

    fun setSplashEndTime(splashEndTime: Long) {
        this.splashEndTime = splashEndTime
    }

    fun setSplashStartTime(splashStartTime: Long) {
        this.splashStartTime = splashStartTime
    }

    fun recordBookDetailLaunch() {
        AppMethodBeat.i(27485)
        // The guard skips both a start that was never set (0) and one already reported (-1).
        // Example: start 1000, shown at 1450, so 450 is reported.
        if (bookDetailStartTime > 0) {
            bookDetailShowTime = System.currentTimeMillis()
            val param = bookDetailShowTime - bookDetailStartTime
            bookDetailStartTime = -1L
            reportEvent("book_detail_launch_time", param)
        }
        AppMethodBeat.o(27485)
    }

    /**
     * Cold launch applies when init's launchTime is still positive. It excludes splash time: with
     * launchTime 1000, splashStart 1200, splashEnd 2200 and shown at 3000, the result is
     * 3000-1000-1000 = 1000.
     */
    fun recordColdOrHotLaunch() {
        AppMethodBeat.i(27473)
        if (launchTime > 0) {
            mainPageShowTime = System.currentTimeMillis()
            val param = mainPageShowTime - launchTime - (splashEndTime - splashStartTime)
            Logger.d("keyEvents_detail", "mainPageShowTime:$mainPageShowTime , launchTime: $launchTime, splashEndTime: $splashEndTime, splashStartTime: $splashStartTime")
            // Resetting all three values keeps the hot-launch branch below from also firing in the
            // same call, because splashStartTime is no longer positive.
            launchTime = -1L
            splashStartTime = -1L
            splashEndTime = -1L
            reportEvent("cold_launch_time", param)
        }
        // Hot launch needs a consumed cold launch (-1) plus a new splash start. If init never ran,
        // launchTime stays 0 and neither branch reports.
        if (launchTime == -1L && splashStartTime > 0) {
            mainPageShowTime = System.currentTimeMillis()
            // This reduces to mainPageShowTime - splashEndTime. Example: splashStart 5000,
            // splashEnd 5600, shown at 6000, so 400 is reported.
            val param = mainPageShowTime - splashStartTime - (splashEndTime - splashStartTime)
            launchTime = -1L
            splashStartTime = -1L
            reportEvent("hot_launch_time", param)
        }
        AppMethodBeat.o(27473)
    }

    fun recordBookReaderLaunch() {
        AppMethodBeat.i(27498)
        // Same one-shot pattern as recordBookDetailLaunch, applied to the reader page's creation
        // time.
        if (bookReaderStartTime > 0) {
            bookReaderShowTime = System.currentTimeMillis()
            val param = bookReaderShowTime - bookReaderStartTime
            bookReaderStartTime = -1L
            reportEvent("book_reader_launch_time", param)
        }
        AppMethodBeat.o(27498)
    }
}
