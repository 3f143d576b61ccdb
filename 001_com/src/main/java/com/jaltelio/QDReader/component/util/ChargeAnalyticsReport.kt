/*
 * Builds charge analytics events and sends them. Each public report method launches a coroutine on
 * a new main scope and fills a fresh map with the shared default parameters plus its own fields.
 * It then suspends on reportServer, which runs the service call in a child coroutine and resumes
 * with the JsonObject or the exception. Errors are caught and only logged, so callers never see a
 * failure. The default parameters are built once on first use and reused by every later report.
 */
package com.jaltelio.QDReader.component.util

import com.google.gson.JsonObject
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.config.DeviceProfile
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.NetworkUtils2
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import com.jaltelio.QDReader.core.ApplicationContext
import com.prilelor.core.common.DeviceIdProvider

/**
 * 充值统计基础参数
 */
private val defaultParamsMap: HashMap<String, String> by lazy {
    // Filled once, lazily, on first access, so these device values are never refreshed; the local
    // IP, for example, stays as it was when the first report was made.
    HashMap<String, String>().apply {
        put("md_brand", DeviceProfile.getInstance().brand)
        put("md_model", DeviceProfile.getInstance().model)
        put("client_ip", DeviceIdProvider.getLocalIp(ApplicationContext.getInstance()))
        put("md_platform", "android")
        put("version", DeviceProfile.getInstance().versionCode.toString())
        put("os_version", DeviceProfile.getInstance().systemInfo.toString())
    }
}

/**
 * Returns the same shared map instance on every call. The report methods copy it with putAll
 * before adding their own fields; writing into it directly would change every later report.
 */
fun getDefaultParams(): HashMap<String, String> = defaultParamsMap

class ChargeAnalyticsReport {

    companion object {

        @JvmStatic
        @JvmOverloads
        fun reportClick(pageName: String,
                        channelId: Int = 0,
                        amount: Float = 0f,
                        ywAmount: Long = 0,
                        chargeType: Int = 0) {
            // A new MainScope is created per call and nothing keeps or cancels it. The method
            // returns at once, and the report runs later on the main dispatcher.
            MainScope().launch {
                try {
                    val map = HashMap<String, String>()
                    map.putAll(getDefaultParams())
                    // The timestamp is taken when the coroutine runs, not when reportClick was
                    // called.
                    map["md_logtime"] = "${System.currentTimeMillis()}"
                    map["md_qid"] = DeviceProfile.getQimei()
                    map["md_guid"] = QDUserManager.getInstance().ywGuid
                    map["network_type"] = NetworkUtils2.getNetworkType()
                    map["user_id"] = "${QDUserManager.getInstance().userId}"
                    map["md_event"] = "btn_user_charge"
                    map["md_pagename"] = pageName
                    map["md_channel"] = "$channelId"
                    // Going through amount.toString() avoids the float's binary expansion, and
                    // DOWN truncates instead of rounding. For example, 6.0f becomes "6.0" and then
                    // "6.00", while 9.999f becomes "9.99".
                    map["md_amount"] = BigDecimal(amount.toString()).setScale(2, RoundingMode.DOWN).toString()
                    map["md_ywamount"] = "$ywAmount"
                    map["md_charge_type"] = "$chargeType"


                    val data = reportServer(this, map)
                    Logger.d("ChargeAnalyticsReport", "reportClick success : $data")
                } catch (t: Throwable) {
                    // Catches any Throwable from building the map or from the request and logs
                    // only its message, so nothing reaches the caller.
                    Logger.d("ChargeAnalyticsReport", "reportClick error : ${t.message}")
                }
            }
        }

        /**
         * Impression events carry only the default fields, the event type and the page name, with
         * no channel, amount or status fields.
         */
        @JvmStatic
        fun reportImpression(eventType: String, pageName: String) {
            MainScope().launch {
                try {
                    val map = HashMap<String, String>()
                    map.putAll(getDefaultParams())
                    map["md_logtime"] = "${System.currentTimeMillis()}"
                    map["md_qid"] = DeviceProfile.getQimei()
                    map["md_guid"] = QDUserManager.getInstance().ywGuid
                    map["network_type"] = NetworkUtils2.getNetworkType()
                    map["user_id"] = "${QDUserManager.getInstance().userId}"
                    map["md_event"] = eventType
                    map["md_pagename"] = pageName

                    val data = reportServer(this, map)
                    Logger.d("ChargeAnalyticsReport", "reportImpression success : $data")
                } catch (t: Throwable) {
                    Logger.d("ChargeAnalyticsReport", "reportImpression error : ${t.message}")
                }
            }
        }

        @JvmStatic
        @JvmOverloads
        fun reportResult(eventType: String,
                         pageName: String,
                         channelId: Int = 0,
                         amount: Float = 0f,
                         ywAmount: Long = 0,
                         statusCode: Int = 0,
                         chargeType: Int = 0,
                         msg: String? = null) {
            MainScope().launch {
                try {
                    val map = HashMap<String, String>()
                    map.putAll(getDefaultParams())
                    map["md_logtime"] = "${System.currentTimeMillis()}"
                    map["md_qid"] = DeviceProfile.getQimei()
                    map["md_guid"] = QDUserManager.getInstance().ywGuid
                    map["network_type"] = NetworkUtils2.getNetworkType()
                    map["user_id"] = "${QDUserManager.getInstance().userId}"
                    map["md_event"] = eventType
                    map["md_pagename"] = pageName
                    map["md_channel"] = "$channelId"
                    map["md_amount"] = BigDecimal(amount.toString()).setScale(2, RoundingMode.DOWN).toString()
                    map["md_ywamount"] = "$ywAmount"
                    // cost_time is always sent as "0" here.
                    map["cost_time"] = "0"
                    map["status_code"] = "$statusCode"
                    map["md_charge_type"] = "$chargeType"
                    map["error_msg"] = msg ?: ""

                    val data = reportServer(this, map)
                    Logger.d("ChargeAnalyticsReport", "reportResult success : $data")
                } catch (t: Throwable) {
                    Logger.d("ChargeAnalyticsReport", "reportResult error : ${t.message}")
                }
            }
        }

        // Maps a charge type to the channel id used in the report
        @JvmStatic
        fun getChargeChannel(type: Int): Int {
            // 1002 and 1003 share channel 3, and any unlisted type, such as 999, gives -1.
            return when (type) {
                1000 -> 1
                1001 -> 2
                1002, 1003 -> 3
                1004 -> 11
                1005 -> 20
                1006 -> 12
                1007 -> 10
                else -> -1
            }
        }
        /**
         * The caller stays suspended until the child coroutine, launched in the caller's own
         * scope, calls resume or resumeWithException. An exception thrown by the service call is
         * rethrown at the suspension point, where the report method's catch logs it.
         */
        suspend fun reportServer(coroutineScope: CoroutineScope, map: HashMap<String, String>) = suspendCancellableCoroutine<JsonObject> {
            coroutineScope.launch {
                try {
                    // The JsonObject returned here becomes the result of reportServer and is what
                    // the report methods log on success.
                    val data = RetrofitManager.getChargeReportService().reportCharge(map)
                    it.resume(data)
                } catch (t: Throwable) {
                    it.resumeWithException(t)
                }
            }
        }
    }
}
