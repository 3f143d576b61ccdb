/*
 * Sends daily-active-user page events at app start and around midnight, and fetches a device id
 * with exponential backoff. start registers TimeChangeReceiver for minute ticks, reports at once
 * and schedules reports at 30 s, 60 s and 180 s on a main-looper handler. The 180 s task also
 * calls fetchQimei when DeviceProfile has no qimei yet. The receiver adds reports in the 23:59 and
 * 00:00 minutes so that events fall on both sides of midnight, and it passes every hour to
 * QDTeenagerManager. The companion's retryCount caps fetchQimei at nine attempts, and all reports
 * go through reportEvent, which swallows failures.
 */
package com.jaltelio.QDReader.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.bll.manager.QDTeenagerManager
import com.jaltelio.QDReader.core.config.DeviceProfile
import com.jaltelio.QDReader.core.thread.ThreadPools
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.tencent.matrix.trace.core.AppMethodBeat
import com.tencent.nywbeacon.event.open.BeaconReport
import com.tencent.nywbeacon.qimei.IAsyncQimeiListener
import com.tencent.nywbeacon.qimei.Qimei
import java.util.Calendar
import java.util.Locale
import kotlin.math.pow

class DAUUtil {

    /**
     * ACTION_TIME_TICK is broadcast once per minute and only reaches receivers registered at
     * runtime, which is why start registers this receiver with registerReceiver.
     */
    class TimeChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            AppMethodBeat.i(27440)
            if (intent != null && Intent.ACTION_TIME_TICK == intent.action) {
                val calendar = Calendar.getInstance()
                val hour = calendar.get(Calendar.HOUR_OF_DAY)
                val minute = calendar.get(Calendar.MINUTE)
                val second = calendar.get(Calendar.SECOND)
                Log.d("dau-tracker", "minute change time:$hour,$minute,$second")
                // In the 23:59 tick there is one report now plus reports at +30 s and +59 s. In
                // the 00:00 tick there are reports at +1 s, +30 s and +60 s. The times are
                // measured from when the tick arrives.
                if (hour == 23 && minute == 59) {
                    Tracker2.reportEvent("")
                    Tracker2.postReportDelayed("", 30000)
                    Tracker2.postReportDelayed("", 59000)
                }
                if (hour == 0 && minute == 0) {
                    Tracker2.postReportDelayed("", 1000)
                    Tracker2.postReportDelayed("", 30000)
                    Tracker2.postReportDelayed("", 60000)
                }
                // This runs on every tick with the current hour, not only at midnight.
                QDTeenagerManager.judgeTeenUserTimeLimit(hour)
            }
            AppMethodBeat.o(27440)
        }

    }

    companion object Tracker2 {
        /**
         * Because this handler is bound to the main looper, every delayed report and every qimei
         * retry runs on the main thread.
         */
        private val mainHandler: Handler = Handler(Looper.getMainLooper())

        /**
         * Counts fetchQimei attempts for the whole process and is never reset, so there are at
         * most nine attempts even if start runs again.
         */
        private var retryCount = 0

        @JvmStatic
        fun start(context: Context) {
            AppMethodBeat.i(26979)
            try {
                val mIntentFilter = IntentFilter()
                mIntentFilter.addAction(Intent.ACTION_TIME_TICK)
                // A new receiver is registered on every call, so calling start twice doubles the
                // midnight reports. A registration failure is swallowed, and the startup reports
                // are still scheduled.
                context.registerReceiver(TimeChangeReceiver(), mIntentFilter)
            } catch (ex: Exception) {
                // registration failure is ignored
            }
            reportEvent("DAU_startup")
            postReportDelayed("DAU_startup_30s", 30000L)
            postReportDelayed("", 60000L)
            // After 180 s this reports once more and, only when no qimei is stored yet, starts the
            // retry chain.
            getHandler().postDelayed({
                AppMethodBeat.i(27350)
                reportEvent("")
                if (TextUtils.isEmpty(DeviceProfile.getQimei())) {
                    fetchQimei(context)
                }
                AppMethodBeat.o(27350)
            }, 180000L)
            AppMethodBeat.o(26979)
        }

        private fun fetchQimei(context: Context) {
            AppMethodBeat.i(27004)
            // Calls made while the count is 0 to 8 go ahead, and any later call returns here
            // without requesting anything.
            if (getRetryCount() >= 9) {
                AppMethodBeat.o(27004)
                return
            }
            // The count is raised before the asynchronous request, so the backoff below uses the
            // new value.
            setRetryCount(getRetryCount() + 1)
            BeaconReport.getInstance().getQimei(object : IAsyncQimeiListener {
                override fun onQimeiDispatch(qimei: Qimei) {
                    AppMethodBeat.i(27334)
                    Log.d("", "dau-tracker, request qimei ${getRetryCount()}: ${DeviceProfile.getQimei()}")
                    // The check reads the id stored in DeviceProfile, not the dispatched Qimei
                    // object, and an empty stored value schedules another attempt.
                    if (TextUtils.isEmpty(DeviceProfile.getQimei())) {
                        getHandler().postDelayed({
                            AppMethodBeat.i(27148)
                            fetchQimei(context)
                            AppMethodBeat.o(27148)
                        }, 1000 * 2.0.pow(getRetryCount()).toLong())
                    } else {
                        // Both ids are written to preferences on a low-priority background pool,
                        // and the new id is lowercased with the default locale. The supplement
                        // event is reported without waiting for these writes.
                        ThreadPools.getBackgroundLowPool().submit(Runnable {
                            AppMethodBeat.i(27182)
                            PreferenceUtils.setString(context, "", qimei.qimeiOld)
                            PreferenceUtils.setString(context, "", qimei.qimeiNew.lowercase(Locale.getDefault()))
                            AppMethodBeat.o(27182)
                        })
                        reportEvent("DAU_startup_supplement")
                    }
                    AppMethodBeat.o(27334)
                }
            })
            AppMethodBeat.o(27004)
        }

        /**
         * 上报30s，60s的时间
         */
        private fun postReportDelayed(pageName: String, timeout: Long) {
            // pageName is captured by the lambda and reported once, timeout milliseconds later, on
            // the main handler.
            AppMethodBeat.i(26992)
            getHandler().postDelayed({
                AppMethodBeat.i(27314)
                reportEvent(pageName)
                AppMethodBeat.o(27314)
            }, timeout)
            AppMethodBeat.o(26992)
        }

        @JvmStatic
        fun reportEvent(key: String) {
            AppMethodBeat.i(27022)
            try {
                Log.d("", "dau-tracker:" + key + "" + DeviceProfile.getQimei())
                // The key becomes the page name and instant posting is requested. Any exception is
                // only logged, so callers never see a failure.
                AutoTracker.trackPage(AutoTrackerItem.Builder().setPn(key).setInstantPost(true).buildPage())
            } catch (ex: Exception) {
                Log.d("", "dau-tracker exception:" + ex.message)
                // ignore
            }
            AppMethodBeat.o(27022)
        }

        /**
         * Returns the shared main-looper handler that every delayed task in this companion uses.
         */
        fun getHandler(): Handler {
            AppMethodBeat.i(26959)
            val handler = mainHandler
            AppMethodBeat.o(26959)
            return handler
        }

        fun getRetryCount(): Int {
            AppMethodBeat.i(26941)
            val retryCount = retryCount
            AppMethodBeat.o(26941)
            return retryCount
        }

        fun setRetryCount(retryCount: Int) {
            AppMethodBeat.i(26948)
            this.retryCount = retryCount
            AppMethodBeat.o(26948)
        }

    }
}
