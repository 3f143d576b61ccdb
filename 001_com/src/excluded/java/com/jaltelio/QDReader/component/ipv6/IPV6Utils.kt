/*
 * Decides at runtime whether network requests go to IPv6 hosts, by pinging a server and turning
 * IPv6 off again when the ping reports a failure or takes too long. setIpv6Enabled switches
 * ApiClient's base URL, resets the client, updates Urls and stores the flag in LoadStatesListener,
 * which resetIpv6 reads back. checkIpv6 runs only when QDAppConfigHelper allows IPv6 and stores
 * the check time in shared preferences. It then pings one of three endpoints and sends the outcome
 * to handlePingResult and the timing closure. registerLifecycleCallbacks starts checkIpv6 on the
 * first activity creation, and on later creations only when at least 10 seconds have passed since
 * the stored check time.
 */
package com.jaltelio.QDReader.component.ipv6

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.jaltelio.QDReader.component.config.QDAppConfigHelper
import com.jaltelio.QDReader.component.retrofit.ApiClient
import com.jaltelio.QDReader.component.retrofit.ApiUrls
import com.jaltelio.QDReader.component.util.MonitorUtil
import com.jaltelio.QDReader.core.ApplicationContext
import com.jaltelio.QDReader.core.config.QDAppInfo
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.SharedPrefsUtil
import com.jaltelio.QDReader.repository.api.legeacy.Urls
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.ipv6.Ipv6PingModel

import java.util.HashMap
import java.util.concurrent.atomic.AtomicInteger

class IPV6Utils {
    companion object {

        /**
         * A code of 0 only logs the model's IPv6 flag. Any other code turns IPv6 off through
         * resetIpv6.
         */
        private fun handlePingResult(it: ServerResponse<Ipv6PingModel>) =
                if (it.code == 0) {
                    Logger.d("ipv6:", "model ipv6: ${it.data.isIpV6()}")
                } else {
                    resetIpv6();
                    Logger.e("ipv6: code", it.message)
                }

        /**
         * The closure captures startTime, so the elapsed time is measured when the ping stream
         * completes. In RxJava a stream that ends in error never completes, so this timing check
         * does not run for failed pings.
         */
        private fun createCompleteCallback(startTime: Long): () -> Unit {
            return {
                val currentTimeMillis = System.currentTimeMillis() - startTime
                Logger.d("ipv6: ping time: $currentTimeMillis")
                // For example, a ping started at 1000 ms that completes at 4500 ms gives 3500 and
                // turns IPv6 off. Exactly 3000 keeps it on.
                if (currentTimeMillis > 3000) {
                    resetIpv6();
                    if (LoadStatesListener.isEnabled()) {
                        HashMap<String, Long>().apply {
                            put("time", currentTimeMillis)
                            MonitorUtil.upload("ipv6_android_timeout")
                        }
                    }
                }
            }
        }

        /**
         * Errors are only logged, so a failed ping leaves the current IPv6 setting unchanged.
         */
        private fun createErrorCallback(): (Throwable) -> Unit {
            return {
                Logger.e("ipv6: throwable", it.message)
            }
        }

        /**
         * The same flag drives ApiClient, the legacy Urls (together with the overseas flag) and
         * LoadStatesListener. resetIpv6 reads the LoadStatesListener flag to decide whether to
         * act.
         */
        @JvmStatic
        fun setIpv6Enabled(ipv6: Boolean) {
            Logger.d("ipv6:", "change ipv6: $ipv6")
            ApiClient.baseUrl = ApiUrls.create(ipv6)
            ApiClient.resetClient()
            Urls.setIpv6(QDAppInfo.getInstance().isOverseas(), ipv6)
            LoadStatesListener.setEnabled(ipv6)
        }

        /**
         * Acts only while LoadStatesListener reports IPv6 on, so repeated failures do not reset
         * the client again and again.
         */
        @JvmStatic
        fun resetIpv6() {
            if (LoadStatesListener.isEnabled()) {
                setIpv6Enabled(false)
            }
        }

        @JvmStatic
        @SuppressLint("CheckResult")
        fun checkIpv6() {

            if (!QDAppConfigHelper.isUseIPV6()) {
                return
            }
            // The timestamp is written before the ping is sent, so the 10-second throttle counts
            // from the start of the last attempt, not from its result.
            SharedPrefsUtil.putLong(ApplicationContext.getInstance(), "check_ipv6_time", System.currentTimeMillis())
            val startTime = System.currentTimeMillis()
            val appInfo = QDAppInfo.getInstance()

            val onError = createErrorCallback()
            val onComplete = createCompleteCallback(startTime)

            // Overseas installs ping the primary endpoint. Other installs ping the secondary
            // endpoint when the new host is in use, and the fallback endpoint otherwise. All three
            // share the same handlers.
            if (appInfo.isOverseas) {
                ApiClient.pingApi().pingPrimary().subscribe({
                    handlePingResult(it)
                }, {
                    onError(it)
                }, {
                    onComplete()
                })
            } else {
                if (QDAppInfo.isUseNewHost()) {
                    ApiClient.pingApi().pingSecondary().subscribe({
                        handlePingResult(it)
                    }, {
                        onError(it)
                    }, {
                        onComplete()
                    })
                } else {
                    ApiClient.pingApi().pingFallback().subscribe({
                        handlePingResult(it)
                    }, {
                        onError(it)
                    }, {
                        onComplete()
                    })
                }
            }
        }

        @JvmStatic
        fun registerLifecycleCallbacks(app: Application) {
            // This local is captured by the anonymous callback, so it is shared by every activity
            // created in the process.
            var first = true;
            app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityPaused(activity: Activity?) {
                }

                override fun onActivityResumed(activity: Activity?) {
                }

                override fun onActivityStarted(activity: Activity?) {
                }

                override fun onActivityDestroyed(activity: Activity?) {
                }

                override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
                }

                override fun onActivityStopped(activity: Activity?) {
                }

                override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
                    if (first) {
                        first = false;
                        checkIpv6()
                    } else {
                        // When no time is stored, -1 makes the difference larger than 10 000, so
                        // the check runs. With a last check at 50 000 ms, an activity created at
                        // 58 000 is skipped, while one created at 61 000 runs the check.
                        val checkIpv6Time = SharedPrefsUtil.getLong(ApplicationContext.getInstance(), "check_ipv6_time", -1)
                        if (System.currentTimeMillis() - checkIpv6Time >= (10 * 1000).toLong()) {
                            first = false
                            checkIpv6()
                        }
                    }
                }
            })
        }

        /**
         * Returns LoadStatesListener's counter object itself, so callers share it with that class.
         */
        @JvmStatic
        fun getIpv6Counter(): AtomicInteger {
            return LoadStatesListener.counter()
        }
    }
}
