/*
 * Tracks a reading task split into six equal periods and reports progress as a star icon index and
 * a status code. The first tick of start seeds progress from the server's read seconds. Later
 * five-second ticks add locally elapsed time, advance periodEnd and the icon, and finally mark the
 * mission complete and dispose the timer. All state lives in this singleton and is changed on the
 * main thread, and stop must run before start can begin again.
 */
package com.jaltelio.QDReader.readerengine.controller

import com.jaltelio.QDReader.core.util.Logger

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

object QDNewUserStarShowController {
    private const val TAG = "QDNewUserStarShowController"
    /**
     * Timer Disposable
     */
    private var timerDisposable: Disposable? = null
    /**
     * Kept between 0 and 4 by the caps below.
     */
    var starShowIconIndex = 0
    /**
     * -1 before any start; 0 no period done, 1 periods already done at start, 2 a period finished
     * during this run, 3 mission complete.
     */
    var starShowStatus = -1
    /**
     * lastTimestamp => flowable first emission callback timestamp
     */
    private var lastTimestamp = 0L
    private var readTime = 0L  //任务累积阅读时长
    private var periodLength = 0L  //任务单个周期时长
    private var missionDuration = 1 * 60 * 1000L  //任务总时长
    /**
     * Read-time mark in milliseconds at which the next period completes, not a length.
     */
    private var periodEnd = 0L  //下个任务周期长度
    var periodCompleted = false
    var missionCompleted = false
    var rewardReceived = false

    private fun resetState() {
        starShowIconIndex = 0
        starShowStatus = 0
        periodEnd = 0L
        periodCompleted = false
        missionCompleted = false
        rewardReceived = false
    }

    fun start(readTimeByServer: Long, duration: Long, callBack: (starShowStatus: Int) -> Unit) {
        // A live timer makes start return at once, so the first run and its callback stay in
        // place.
        timerDisposable?.run {
            if (!isDisposed) return
        }
        resetState()
        // State is already reset, so a zero duration leaves index 0 and status 0 with no timer and
        // no callBack.
        if (duration == 0L) return
        missionDuration = duration * 1000
        // For duration 60, missionDuration is 60000 ms and periodLength 10000 ms.
        periodLength = missionDuration / 6
        Logger.d(TAG, "interval -> $periodLength")
        //每个5秒拉取一次,flow第一次执行时闭包变量不变
        timerDisposable = Flowable.interval(0,5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    Logger.d(TAG, "tick -> $it")

                    if (it != null && it == 0L) {
                        // 当次任务刚执行 readTimeByServer -> 服务器返回结果第一次赋值到本地
                        val todayTotalReadTimeSec = readTimeByServer * 1000
                        // Both operands are Long, so the division already truncates; a 25 s server
                        // read time gives 25000 / 10000 = 2 whole periods.
                        val mod = Math.floor((todayTotalReadTimeSec / periodLength).toDouble())
                        Logger.d(TAG, "todayTotalReadTimeSec -> $todayTotalReadTimeSec")
                        Logger.d(TAG, "mod -> $mod")
                        lastTimestamp = System.currentTimeMillis()
                        // periodEnd was reset to 0, so in the example this is 10000 + 10000 × 2 =
                        // 30000, the end of the period in progress.
                        periodEnd = periodEnd + (periodLength + (periodLength * mod).toLong())
                        Logger.d(TAG, "period -> $periodEnd")
                        Logger.d(TAG, "count -> $missionDuration")
                        // Completion is checked first, so server time covering the whole mission
                        // reports status 3 even though mod is also positive.
                        when {
                            periodEnd >= missionDuration -> {
                                Logger.d(TAG, "Mission Complete !!!")
                                starShowIconIndex = 4
                                starShowStatus = 3
                                // The timer is disposed from inside its own subscriber; callBack
                                // below still runs for this tick.
                                stop()
                                Logger.d(TAG, "StarShowIconIndex -> $starShowIconIndex")
                            }
                            mod > 0 -> {
                                starShowIconIndex = mod.toInt()
                                if (starShowIconIndex > 3) {
                                    starShowIconIndex = 3
                                }
                                starShowStatus = 1
                                Logger.d(TAG, "StarShowIconIndex -> $starShowIconIndex")
                            }
                            else -> {
                                starShowIconIndex = 0
                                starShowStatus = 0
                                Logger.d(TAG, "StarShowIconIndex -> $starShowIconIndex")
                            }
                        }
                        callBack(starShowStatus)
                    } else {
                        // Measured locally from the first tick, with the server read time added
                        // so it compares with periodEnd and missionDuration.
                        readTime = System.currentTimeMillis() - lastTimestamp + readTimeByServer * 1000
                        Logger.d(TAG, "readTime -> $readTime")
                        // In the example, the tick at about 5 s gives 5000 + 25000 = 30000, which
                        // meets periodEnd and moves it to 40000 with icon 3.
                        if (readTime >= missionDuration) {
                            Logger.d(TAG, "Mission Complete !!!")
                            starShowIconIndex = 4
                            starShowStatus = 3
                            stop()
                            Logger.d(TAG, "StarShowIconIndex -> $starShowIconIndex")
                        } else if (readTime >= periodEnd) {
                            Logger.d(TAG, "Period Time Complete !!!")
                            periodEnd += periodLength
                            starShowIconIndex += 1
                            if (starShowIconIndex > 4) {
                                starShowIconIndex = 4
                            }
                            Logger.d(TAG, "next period -> $periodEnd")
                            Logger.d(TAG, "StarShowIconIndex -> $starShowIconIndex")
                            starShowStatus = 2
                        }
                        // Runs on every tick, so status 2 repeats until completion even when no
                        // new period finished.
                        callBack(starShowStatus)
                    }
                }
    }

    fun stop() {
        // Only the timer is released; the fields keep their values until the next start resets
        // them.
        timerDisposable?.dispose()
        Logger.d(TAG, "releaseDisposable")
    }
}
