/*
 * Decides when to prompt the user about teenager mode and connects the app's stored teenager
 * status with the login library's teenager screens. showEnterDialog checks the shared flag on
 * QDTeenagerManager and a show frequency, then posts a TeenagerSimpleDialog whose actions either
 * record today's date or hand off to enterCommonMode. enterCommonMode passes the values from
 * createCommonValues to TeenagerHelper, and TeenagerDialogCallback sends status changes back into
 * changeTeenagerMode. The status lives in the QDConfig setting SettingTeenagerModeOpen:
 * saveTeenagerStatus writes it, and queryTeenagerStatus refreshes it from the server through
 * TeenagerStatusCallback.
 */
package com.jaltelio.QDReader.bll.helper

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.text.SpannableStringBuilder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.bll.manager.QDTeenagerManager
import com.jaltelio.QDReader.component.config.QDAppConfigHelper
import com.jaltelio.QDReader.component.network.CookieHelper
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.config.QDConfig
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.bus.TagParam
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.ywlogin.LoginBridge
import com.ixlefen.ywlogin.callback.LoginCallbackAdapter
import com.ixlefen.ywlogin.response.StatusResponse
import com.ixlefen.ywlogin.ui.teenager.TeenagerCallBack
import com.ixlefen.ywlogin.ui.teenager.TeenagerHelper
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class QDTeenagerHelper {
    companion object {

        /**
         * Returns true only when it has scheduled the dialog. It returns false if the dialog was
         * already flagged as shown or if shouldShowEnterDialog says no. The flag is set before
         * posting, so a second call made before the posted dialog appears still returns false.
         */
        @JvmStatic
        @SuppressLint("SimpleDateFormat")
        fun showEnterDialog(activity: BaseActivity): Boolean {
            AppMethodBeat.i(27634)
            if (QDTeenagerManager.enterDialogShowed) {
                AppMethodBeat.o(27634)
                return false
            }

            val isShow = shouldShowEnterDialog(activity)
            Logger.d("TeenagerMode", "isShowDialog -> $isShow")
            if (!isShow) {
                AppMethodBeat.o(27634)
                return false
            }
            QDTeenagerManager.enterDialogShowed = true
            Logger.d("TeenagerMode", "isShowDialog -> ${activity.javaClass.simpleName}")

            // Posting to the decor view defers the dialog until that view's queue runs. If the
            // window or decor view is null, nothing is shown, yet the flag stays set and true is
            // still returned.
            activity.window?.decorView?.post {
                AppMethodBeat.i(27461)
                TeenagerSimpleDialog(
                    activity, {
                        AppMethodBeat.i(27456)
                        // This action stores today as yyyyMMdd; shouldShowEnterDialog later adds
                        // the day interval to that stored day.
                        val formatter = SimpleDateFormat("yyyyMMdd")
                        val now = Date()
                        val today: String = formatter.format(now)
                        PreferenceUtils.setString(
                            activity,
                            "SettingTeenagerDialogShowDay",
                            today
                        )
                        it.dismiss()
                        AppMethodBeat.o(27456)
                    },
                    {
                        AppMethodBeat.i(27481)
                        // The dialog is dismissed only when the user is logged in; otherwise login
                        // starts and the dialog stays open. The stored status, defaulting to "0",
                        // is passed so the library screen opens in that state.
                        if (activity.isLogin()) {
                            val temp = QDConfig.getInstance()
                                .GetSetting("SettingTeenagerModeOpen", "0")
                            val status = temp.toInt()
                            enterCommonMode(activity, status)
                            it.dismiss()
                        } else {
                            activity.login()
                        }
                        AppMethodBeat.o(27481)
                    }).show()

                AppMethodBeat.o(27461)
            }
            AppMethodBeat.o(27634)
            return true
        }


        /**
         * Returns false while teenager mode is on or when the frequency is negative, and true when
         * it is zero. For a positive frequency it returns true once the interval has passed since
         * the stored day. The interval comes from QDAppConfigHelper.getTeenShowFreq(), not from
         * teenShowFreq.
         */
        private fun shouldShowEnterDialog(activity: Activity): Boolean {
            AppMethodBeat.i(27618)
            if (QDAppConfigHelper.isTeenagerModeOn()) {
                AppMethodBeat.o(27618)
                return false
            }
            val showFreq = QDTeenagerManager.teenShowFreq
            // 设置不提醒
            if (showFreq < 0) {
                AppMethodBeat.o(27618)
                return false
            }
            // 设置弹窗
            if (showFreq == 0) {
                AppMethodBeat.o(27618)
                return true
            }
            // 定时弹窗
            val timeInterval = QDAppConfigHelper.getTeenShowFreq() * 24L * 60 * 60 * 1000
            val today =
                PreferenceUtils.getString(activity, "SettingTeenagerDialogShowDay")
            // No stored day means the first action was never tapped, so the prompt is due at once.
            if (today.isNullOrEmpty()) {
                AppMethodBeat.o(27618)
                return true
            }
            val now = Date()
            val isDue = try {
                val formatter = SimpleDateFormat("yyyyMMdd")
                // parse yields local midnight of the stored day, so the prompt falls due at
                // midnight of day D plus the interval, not at the time of the earlier tap. A value
                // that cannot be parsed gives false, which keeps the prompt hidden while that
                // value stays stored.
                val last = formatter.parse(today).time
                val targetTime = last + timeInterval
                val targetDate = Date(targetTime)
                now >= targetDate
            } catch (e: ParseException) {
                false
            }
            AppMethodBeat.o(27618)
            return isDue
        }

        /**
         * Opens the login library's teenager screen with the common values. Status changes made
         * there come back through TeenagerDialogCallback into changeTeenagerMode.
         */
        @JvmStatic
        fun enterCommonMode(activity: Activity, teenagerStatus: Int) {
            AppMethodBeat.i(27656)
            val values = createCommonValues(teenagerStatus)
            TeenagerHelper.commonMode(
                activity,
                values,
                TeenagerDialogCallback(activity)
            )
            AppMethodBeat.o(27656)
        }

        /**
         * The old status is read before the new one is saved, because the comparison below needs
         * it.
         */
        @JvmStatic
        fun changeTeenagerMode(activity: Activity, teenagerStatus: Int) {
            AppMethodBeat.i(27670)
            val temp = QDConfig.getInstance().GetSetting("SettingTeenagerModeOpen", "0")
            val oldStatus = temp.toInt()
            // Status 1 maps to tag 90001; every other value, 0 included, maps to 90002.
            val tableReaderTag = when (teenagerStatus) {
                0 -> {
                    90002
                }
                1 -> {
                    90001
                }
                else -> {
                    90002
                }
            }
            saveTeenagerStatus(teenagerStatus)
            CookieHelper.getInstance().syncCookies()
            BusHolder.getBus().post(TagParam(tableReaderTag))
            // The close broadcast is sent only when the new status is not 1 and differs from the
            // old one. For example, old 1 and new 0 sends it, while old 0 and new 0 does not.
            if (tableReaderTag == 90002 && oldStatus != teenagerStatus) {
                val intent = Intent("ACTION_TEENAGER_MODE_CLOSE")
                activity.sendBroadcast(intent)
            }
            AppMethodBeat.o(27670)
        }

        /**
         * Uses the current ywGuid and ywKey. callBack runs only from TeenagerStatusCallback, and
         * never for a null status or for an error other than code 1000.
         */
        @JvmStatic
        fun queryTeenagerStatus(callBack: (Int) -> Unit) {
            AppMethodBeat.i(27692)
            val ywguid = QDUserManager.getInstance().ywGuid
            val ywkey = QDUserManager.getInstance().ywKey
            LoginBridge.getTeenagerStatus(ywguid, ywkey, TeenagerStatusCallback(callBack))
            AppMethodBeat.o(27692)
        }

        /**
         * Stores the status as a decimal string, which the other methods read back with toInt().
         */
        fun saveTeenagerStatus(teenagerStatus: Int) {
            AppMethodBeat.i(27721)
            QDConfig.getInstance()
                .SetSetting("SettingTeenagerModeOpen", teenagerStatus.toString())
            AppMethodBeat.o(27721)
        }

        /**
         * Builds the same base values as createCommonValues, but with teenagerStatus fixed at 1
         * and no description strings.
         */
        @JvmStatic
        fun closePasswordMode(activity: Activity, callBack: TeenagerCallBack) {
            AppMethodBeat.i(27680)
            val values = ContentValues()
            values.put("ywguid", QDUserManager.getInstance().ywGuid)
            values.put("ywkey", QDUserManager.getInstance().ywKey)
            values.put("teenagerStatus", 1)
            values.put("themeNormalColor", "#ED424B")
            values.put("disableColor", "#F6A0A5")
            values.put("immersiveStatusBar", true)
            TeenagerHelper.closePasswordMode(activity, values, callBack)
            AppMethodBeat.o(27680)
        }

        @JvmStatic
        fun createCommonValues(teenagerStatus: Int): ContentValues {
            AppMethodBeat.i(27649)
            val values = ContentValues()
            values.put("ywguid", QDUserManager.getInstance().ywGuid)
            values.put("ywkey", QDUserManager.getInstance().ywKey)
            values.put(
                "teenagerStatus",
                teenagerStatus
            )
            values.put("themeNormalColor", "#ED424B")
            values.put("disableColor", "#F6A0A5")
            values.put("immersiveStatusBar", true)
            // All three description keys receive the same string.
            val commonDisplayDesc = getStringById(R.string.cfc)
            values.put("teenagerUnopenedDesc", commonDisplayDesc)
            values.put("teenagerOpenedDesc", commonDisplayDesc)
            values.put("teenagerAppealDesc", commonDisplayDesc)
            AppMethodBeat.o(27649)
            return values
        }

        /**
         * A non-null status is saved before the caller's callback runs, so the callback already
         * sees the new value in QDConfig.
         */
        class TeenagerStatusCallback constructor(private val callBack: (Int) -> Unit) :
            LoginCallbackAdapter() {
            override fun onTeenagerStatus(model: StatusResponse?) {
                AppMethodBeat.i(27693)
                val teenagerStatus = model?.status
                Logger.d("TeenagerMode", "getTeenagerStatus teenagerStatus -> $teenagerStatus")
                if (teenagerStatus != null) {
                    saveTeenagerStatus(teenagerStatus)
                    callBack(teenagerStatus)
                }
                AppMethodBeat.o(27693)
            }

            override fun onError(errCode: Int, errStr: String?) {
                AppMethodBeat.i(27679)
                Logger.d("TeenagerMode", "getTeenagerStatus error -> $errCode errStr -> $errStr")
                // Code 1000 is reported to the caller as status 0 without saving it; any other
                // error is only logged.
                if (errCode == 1000) {
                    callBack(0)
                }
                AppMethodBeat.o(27679)
            }
        }

        /**
         * Only onTeenagerStatusChanged changes app state. The login and back events only log, and
         * buildAgreement returns an empty builder.
         */
        class TeenagerDialogCallback(private val activity: Activity) : TeenagerCallBack {
            override fun onTeenagerToLogin() {
                AppMethodBeat.i(27605)
                Logger.d("TeenagerMode", "onTeenagerToLogin")
                AppMethodBeat.o(27605)
            }

            override fun onTeenagerBack(teenagerStatus: Int) {
                AppMethodBeat.i(27596)
                Logger.d("TeenagerMode", "onTeenagerBack teenagerStatus -> $teenagerStatus")
                AppMethodBeat.o(27596)
            }

            override fun onTeenagerStatusChanged(teenagerStatus: Int) {
                AppMethodBeat.i(27622)
                Logger.d("TeenagerMode", "onTeenagerStatusChanged teenagerStatus -> $teenagerStatus")
                // The mode change is applied before the click is tracked, and the tracked id is
                // the new status.
                changeTeenagerMode(activity, teenagerStatus)
                AutoTracker.track(
                    AutoTrackerItem.Builder()
                        .setPn("QDTeenagerActivity")
                        .setDt("15")
                        .setDid(teenagerStatus.toString())
                        .setBtn("btnTeenager")
                        .buildClick()
                )
                AppMethodBeat.o(27622)
            }

            override fun buildAgreement(): SpannableStringBuilder {
                AppMethodBeat.i(27615)
                val commonDisplayDesc = SpannableStringBuilder()
                AppMethodBeat.o(27615)
                return commonDisplayDesc
            }
        }
    }
}
