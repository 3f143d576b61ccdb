/*
 * Holds the teenager-mode settings and the checks that enforce them: the daily reading-time limit
 * and the restricted-hours window. Settings load from a cached JSON string when the object is
 * first used. `init` then refreshes them from the network, stores the new JSON and notifies the
 * registered `ConfigCallback`. `judgeReadTime` and `judgeTeenUserTimeLimit` read these fields to
 * decide whether to post a blocking dialog on an activity. `isDialogShow` and `teenWorkDialog`
 * keep the same dialog from stacking.
 */
package com.jaltelio.QDReader.bll.manager

import android.content.Intent
import app.readtime.AppHolder
import app.readtime.ReadTimeReport
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.activityoptions.ActivityStack
import com.jaltelio.QDReader.bll.helper.QDTeenagerHelper
import com.jaltelio.QDReader.bll.helper.TeenagerDialog
import com.jaltelio.QDReader.bll.helper.TeenagerPasswordDialog
import com.jaltelio.QDReader.component.config.QDAppConfigHelper
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.config.QDConfig
import com.jaltelio.QDReader.core.util.DateUtil
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.repository.util.formatCompactDate
import com.jaltelio.QDReader.ui.activity.QDLoginActivity
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import org.json.JSONObject

object QDTeenagerManager {
    //青少年描述
    var description: String? = null

    //青少年文案
    var tips = getStringById(R.string.cf9)

    /**
     * Must be true for `isTeenLimitShouldShow` to pass; nothing in this object sets it.
     */
    var inMainGroup = false

    var tab = ""

    /**
     * Becomes true once the network config request ends, whether it succeeded or failed, so a
     * callback registered later fires at once.
     */
    var hasCallback: Boolean = false
    private var teenWorkDialog: TeenagerDialog? = null
    /**
     * The -1 defaults fail every `> 0` check, which leaves each limit off until a config is
     * loaded.
     */
    var teenShowFreq = -1

    //单位：s
    var limitSeconds = -1

    var enterDialogShowed: Boolean = false
    /**
     * Blocks `judgeReadTime` while its password dialog is up; both dialog buttons clear it.
     */
    var isDialogShow: Boolean = false

    // 0~24:00
    var limitBeginHour = -1
    var limitEndHour = -1
    var noticeUrl = ""
    private var getConfigCallback: ConfigCallback? = null

    /**
     * A missing or unparsable cached config is ignored, which keeps the defaults above.
     */
    init {
        val teenJsonString = QDConfig.getInstance().GetSetting("SettingTeenagerConfig", "")
        if (!teenJsonString.isNullOrEmpty()) {
            try {
                getSetting(JSONObject(teenJsonString))
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Missing keys become "" or 0, and `Tab` falls back to "bookshelf". A config without `Tips`
     * therefore replaces the string-resource default with "".
     */
    private fun getSetting(data: JSONObject) {
        description = data.optString("Description")
        tips = data.optString("Tips")
        tab = data.optString("Tab","bookshelf")
        teenShowFreq = data.optInt("TeenShowFreq")
        limitSeconds = data.optInt("LimitSeconds")
        limitBeginHour = data.optInt("LimitBeginHour")
        limitEndHour = data.optInt("LimitEndHour")
        noticeUrl = data.optString("NoticeUrl")
    }

    /**
     * The request is bound to the activity's lifecycle. On error the callback still runs, so a
     * waiting caller goes on with the cached or default values.
     */
    fun init(activity: RxAppCompatActivity) {
        val beanObservable = RetrofitManager
                .getYoungModeApi()
                .getYoungConf()
                .compose(activity.bindToLifecycle())
        val observable = beanObservable.netToMain()
        observable.subscribe(object : QDBaseObserver<JSONObject>() {
            override fun onError(e: Throwable) {
                hasCallback = true
                getConfigCallback?.getConfig()
            }

            override fun onHandleSuccess(data: JSONObject?) {
                // A null payload skips saving and the callback, but `hasCallback` is still set.
                data?.apply {
                    getSetting(this)
                    QDConfig.getInstance().SetSetting("SettingTeenagerConfig", data.toString())
                    // getConfig
                    getConfigCallback?.getConfig()
                }
                hasCallback = true

            }
        })
    }

    /**
     * Only one callback is kept; a new one replaces the old.
     */
    fun setConfigCallback(getConfigCallback: ConfigCallback) {
        this.getConfigCallback = getConfigCallback
        if (hasCallback) {
            getConfigCallback.getConfig()
        }
    }

    /**
     * 判断是否处于青少年模式的禁用时段
     * @param hour 当前时间，使用的是24小时制
     */
    fun isTeenLimitShouldShow(hour: Int): Boolean {
        // The window may wrap midnight. With begin 22 and end 6, hour 23 passes (23 >= 22), hour 3
        // passes (3 < 6) and hour 12 fails. Hour 0 cannot be a bound, because both must be above
        // 0.
        return if (inMainGroup
                && QDAppConfigHelper.isTeenagerModeOn()
                && limitBeginHour > 0
                && limitEndHour > 0
                && (hour >= limitBeginHour || hour < limitEndHour)) {
            true
        } else {
            false
        }
    }

    fun judgeReadTime(activity: RxAppCompatActivity) {
        if (isDialogShow) return
        if (limitSeconds > 0 && QDAppConfigHelper.isTeenagerModeOn()) {
            //同一用户在同一天已经同意过，就不弹出弹窗
            val settingLastAgreeTeenReadTime = PreferenceUtils.getLong(activity, "settingLastAgreeTeenReadTime", 0)
            val settingLastAgreeTeenReadId = PreferenceUtils.getLong(activity, "settingLastAgreeTeenReadId", 0)
            // If the same user already agreed today, the prompt is not shown again until the day
            // changes.
            if (DateUtil.isSameDay(settingLastAgreeTeenReadTime, System.currentTimeMillis())
                    && settingLastAgreeTeenReadId == QDUserManager.getInstance().userId) {
                return
            }

            var isReachedLimit = false
            try {
                // The read time is in milliseconds and is cut down to whole seconds. With a limit
                // of 3600, 3,600,500 ms gives 3600 >= 3600, so the dialog opens. If an exception
                // is thrown, the flag stays false and no dialog appears.
                val infos = ReadTimeReport.sumReadTimeAll(QDUserManager.getInstance().userId, formatCompactDate(System.currentTimeMillis()))
                isReachedLimit = infos / 1000 >= limitSeconds
                Logger.d("packll", "judgeReaderTime  = $infos")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (isReachedLimit) {
                //弹窗提示
                isDialogShow = true
                val window = activity.window
                window.decorView.post(object : Runnable {
                    override fun run() {
                        // Agreeing records the time and user id, which suppresses the prompt for
                        // the rest of the day. Refusing restarts the app.
                        val passwordDialog = TeenagerPasswordDialog(activity, { dialog ->
                            PreferenceUtils.setLong(activity, "settingLastAgreeTeenReadTime", System.currentTimeMillis())
                            PreferenceUtils.setLong(activity, "settingLastAgreeTeenReadId", QDUserManager.getInstance().userId)
                            dialog.dismiss()
                            isDialogShow = false
                        }, { dialog ->
                            dialog.dismiss()
                            isDialogShow = false
                            ActivityStack.getInstance().restartApp(activity)
                        })
                        // Neither the back key nor an outside touch can close it.
                        passwordDialog.builder.setCancelable(false)
                        passwordDialog.touchDismiss(false)
                        passwordDialog.showAtCenter()
                    }
                })
            }

        }
    }

    fun judgeTeenUserTimeLimit(hour: Int) {
        if (isTeenLimitShouldShow(hour)) {
            // Inside the window, a dialog that is already showing is left alone. Outside the
            // window, any dialog is dismissed and cleared.
            if (teenWorkDialog != null && teenWorkDialog!!.isShowing) {
                return
            }
            // If there is no top activity, nothing is shown.
            ActivityStack.getInstance().getTopActivity()?.let { context ->
                val window = context.window
                window.decorView.post {
                    teenWorkDialog = TeenagerDialog(context , {
                        it.dismiss()
                        ActivityStack.getInstance().restartApp(AppHolder.getApplication())
                    }, {
                        if (QDUserManager.getInstance().isLoggedIn) {
                            // A logged-in user leaves teenager mode using the stored setting;
                            // `toInt` throws if that setting is not numeric. Others go to login
                            // with request code 100.
                            val tmpIntSetting = QDConfig.getInstance().GetSetting("SettingTeenagerModeOpen", "0")
                            QDTeenagerHelper.enterCommonMode(context, tmpIntSetting.toInt())
                        } else {
                            val intent = Intent()
                            intent.setClass(context, QDLoginActivity::class.java)
                            context.startActivityForResult(intent, 100)
                        }
                    })

                    teenWorkDialog?.show()
                }
            }
        } else {
            teenWorkDialog?.dismiss()
            teenWorkDialog = null
        }
    }

    interface ConfigCallback {
        fun getConfig()
    }
}
