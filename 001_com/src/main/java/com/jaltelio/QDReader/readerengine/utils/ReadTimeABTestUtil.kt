/*
 * Chooses how the reading-time feature is shown from app config, and refreshes the user's
 * reading-time figures from a network call. The refresh overwrites todayTotal and
 * readTaskActionUrl, then tells the caller whether todayTotal changed.
 */
package com.jaltelio.QDReader.readerengine.utils

import com.jaltelio.QDReader.component.config.QDAppConfigHelper
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.rx.observeOnMain
import com.jaltelio.QDReader.component.user.QDUserManager
import org.json.JSONObject

/**
 * 阅读时长实验代码
 */
object ReadTimeABTestUtil {

    var readTaskActionUrl: String = ""
    @JvmStatic
    var todayTotal: Long = 0

    @JvmStatic
    fun getShowPlan(): ReadTimeShowPlan {
        // Config value 1 maps to READ_PAGE and 2 maps to READ_MENU. Every other value maps to
        // NONE.
        return when (QDAppConfigHelper.getReadTimePlan()) {
            1 -> ReadTimeShowPlan.READ_PAGE
            2 -> ReadTimeShowPlan.READ_MENU
            else -> ReadTimeShowPlan.NONE
        }
    }

    @JvmStatic
    fun isUserLoggedIn(): Boolean {
        return QDUserManager.getInstance().isLoggedIn
    }

    @JvmStatic
    fun refreshReadTaskStatus(callback: (Boolean) -> Unit) {
        RetrofitManager.getServiceN().getUserReadingTime().observeOnMain()
            .subscribe(object : QDBaseObserver<JSONObject>() {
                override fun onHandleSuccess(data: JSONObject?) {
                    data?.let {
                        // The previous total is kept so the callback gets true only when the value
                        // changed. For example, going from 0 to 0 gives false. A missing
                        // TodayTotal reads as 0 through optLong.
                        val lastTodayTotal = todayTotal
                        todayTotal = it.optLong("TodayTotal")
                        readTaskActionUrl = it.optString("ReadTaskActionUrl")
                        callback(lastTodayTotal != todayTotal)
                    }

                }

                // When the request fails, or data is null, the callback is never invoked.
                override fun onError(e: Throwable) {
                }
            })
    }
}
