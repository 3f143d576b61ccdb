/*
 * Shows a gift dialog for new or returning users, with a login view supplied by
 * QDLoginDialogActivity. start() checks login state and stored settings before launching the
 * screen. onCreate then either shows the login view or asks NewUserApi for the gift. The dialog's
 * dismiss listener finishes the activity, so dismissGiftDialog swaps in a no-op listener whenever
 * the code closes the dialog itself. A login success asks for the gift again, a login failure
 * tries to show the guide dialog again, and onDestroy posts a bus event that carries uuid.
 */
package com.jaltelio.QDReader.ui.activity.newuser

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.bus.TextMessageEvent
import com.jaltelio.QDReader.component.api.NewUserApi
import com.jaltelio.QDReader.component.config.QDAppConfigHelper
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.config.QDConfig
import com.jaltelio.QDReader.core.util.DateUtil
import com.jaltelio.QDReader.repository.entity.UserGiftReceiveResult
import com.jaltelio.QDReader.repository.entity.UserGiftType
import com.jaltelio.QDReader.ui.activity.QDLoginDialogActivity
import com.jaltelio.QDReader.util.UserGiftDialogUtil
import com.jaltelio.QDReader.core.util.Logger
import java.util.HashMap
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

class UserGiftActivity : QDLoginDialogActivity() {

    private var giftDialog: Dialog? = null
    /**
     * Stays GUIDE_INFO until a gift result arrives; it decides whether reopenDialog can show the
     * dialog again and which event code onDestroy posts.
     */
    private var giftType = UserGiftType.GUIDE_INFO.value
    /**
     * Only sent back as the text of the event posted in onDestroy.
     */
    private var uuid = ""
    private var showToast = true

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        var directLogin = false
        if (intent != null) {
            directLogin = intent.getBooleanExtra("DirectlyLogin", false)
            uuid = intent.getStringExtra("UUID") ?: ""
            showToast = intent.getBooleanExtra("showToast", true)
        }
        // A direct-login request from a user who is already logged in skips the login view and
        // goes straight to the gift request.
        if (directLogin && !isLogin) {
            showLoginView(true)
        } else {
            getAutoReceiveFreeReadingResult()
        }
        configActivityData(this, HashMap())
    }

    private fun getAutoReceiveFreeReadingResult() {
        Log.d("UserGiftTag", "申请接口了")
        // The login view is hidden and any earlier dialog is closed, so a repeat call after login
        // does not stack a second dialog.
        showLoginView(false)
        dismissGiftDialog()
        NewUserApi.d(this, object : NewUserApi.GiftCallBack {
            override fun onLogin() {
                Log.d("UserGiftTag", "申请返回@onLogin()")
                finish()
            }

            override fun onGiftReceived(giftResult: UserGiftReceiveResult?) {
                Log.d("UserGiftTag", "申请返回@onShowDialog()")
                if (giftResult != null) {
                    giftType = giftResult.GiftType
                    // The click handler only acts for guide-type gifts, where it switches to the
                    // login view; for other types the dialog's own dismiss listener ends the
                    // activity.
                    giftDialog = UserGiftDialogUtil.showUserGiftDialog(this@UserGiftActivity, giftResult, View.OnClickListener {
                        if (UserGiftType.GUIDE_INFO.value == giftResult.GiftType) {
                            showLoginView(true)
                            // dismissGiftDialog swaps out the finishing listener first, so hiding
                            // the dialog here keeps the activity open for login.
                            dismissGiftDialog()
                            AutoTracker.track(AutoTrackerItem.Builder().setPn(this@UserGiftActivity.tag).setBtn("btnBottom").buildClick())
                        }
                    }, DialogInterface.OnDismissListener {
                        finish()
                    })
                }
            }

            override fun onError(code: Int, message: String) {
                Log.d("UserGiftTag", "申请返回@onError()")
                if (showToast) {
                    this@UserGiftActivity.showToast(message)
                }
                finish()
                // The failure is only tracked for logged-in users, and the screen closes whether
                // or not a toast was shown.
                if (isLogin) {
                    AutoTracker.track(AutoTrackerItem.Builder().setPn("OKR_NewUserGift").setPdt("1011").setPdid("0").setEx1(message).setEx2(code.toString()).buildCol())
                }
            }

            override fun onSuccess() {
                Log.d("UserGiftTag", "申请返回@onSuccess()")
                if (isLogin) {
                    AutoTracker.track(AutoTrackerItem.Builder().setPn("OKR_NewUserGift").setPdt("1011").setPdid("1").buildCol())
                }
            }
        })
    }

    /**
     * Returns true only when a guide dialog already exists, is hidden and the activity is not
     * closing; the login view is hidden in every case.
     */
    private fun reopenDialog(): Boolean {
        showLoginView(false)
        if (isClosing) {
            return false
        }
        if (UserGiftType.GUIDE_INFO.value == giftType && !isClosing && giftDialog != null && !giftDialog!!.isShowing) {
            giftDialog!!.show()
            return true
        }
        return false
    }

    private fun showLoginView(show: Boolean) {
        val layoutLogin = findViewById<View>(R.id.layoutContent)
        if (layoutLogin != null) {
            mHasAnimation = show
            // 0 and 8 are View.VISIBLE and View.GONE.
            layoutLogin.visibility = if (show) 0 else 8
        }
    }

    override fun doAfterLoginFailure(errorCode: Int, errorMessage: String?): Boolean {
        super.doAfterLoginFailure(errorCode, errorMessage)
        // Returns the opposite of reopenDialog, so the result is false when the guide dialog was
        // shown again.
        return !reopenDialog()
    }

    override fun doAfterLoginSuccess(finishActivity: Boolean): Boolean {
        // Passes false whatever the caller asked, so the activity stays open for the new gift
        // request.
        super.doAfterLoginSuccess(false)
        getAutoReceiveFreeReadingResult()
        return false
    }

    public override fun finish() {
        // Closing the dialog through the no-op listener first stops its finishing listener from
        // calling finish a second time.
        dismissGiftDialog()
        super.finish()
    }

    private fun dismissGiftDialog() {
        try {
            if (giftDialog != null && giftDialog!!.isShowing) {
                // Swap in a no-op listener so this dismissal does not finish the activity
                giftDialog!!.setOnDismissListener(DismissListener.listener)
                giftDialog!!.dismiss()
            }
        } catch (e: Exception) {
            Logger.exception(e)
        }
    }

    /**
     * One shared no-op listener is reused for every dismissal the code makes itself.
     */
    private object DismissListener {
        val listener = DialogInterface.OnDismissListener { _ -> }
    }

    public override fun onDestroy() {
        try {
            // BACK_USER posts code 900, and any other type, including the default GUIDE_INFO,
            // posts 904.
            BusHolder.getBus().post(if (giftType == UserGiftType.BACK_USER.value) {
                TextMessageEvent(900).apply { this.text = uuid }
            } else {
                TextMessageEvent(904).apply { this.text = uuid }
            })
        } catch (e: Exception) {
            Logger.exception(e)
        }
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Always adds finishActivity=false to the result, creating an empty Intent when data is
        // null.
        super.onActivityResult(requestCode, resultCode, (data ?: Intent()).putExtra("finishActivity", false))
    }

    companion object {

        /**
         * Opens the gift screen when a direct login is requested or the user qualifies for the
         * guide or result dialog; returns whether it was opened.
         */
        @JvmStatic
        @JvmOverloads
        fun start(activity: Activity, directlyLogin: Boolean, uuid: String = "", showToast: Boolean = true): Boolean {
            // Guide case: no direct login, the user is logged out, getIsNewUserTrained is true,
            // the stored guide time in milliseconds is not today, and the stored count is below 2.
            // For example, a count of "1" passes and "2" does not.
            var isShow = !directlyLogin && !QDUserManager.getInstance().isLoggedIn && QDAppConfigHelper.getIsNewUserTrained() && !DateUtil.isSameDay(QDConfig.getInstance().GetSetting("SettingUserGiftGuideDialogTime", "0").toLong(), System.currentTimeMillis()) && QDConfig.getInstance().GetSetting("SettingUserGiftGuideDialogCount", "0").toLong() < 2
            if (isShow) {
                Log.d("UserGiftLog", "满足显示畅读引导界面的条件")
            } else {
                Log.d("UserGiftLog", "不满足显示畅读引导界面的条件" +
                        "\n    " + "直接登录：" + directlyLogin +
                        "\n    " + "未登录： " + !QDUserManager.getInstance().isLoggedIn +
                        "\n    " + "新设备：" + QDAppConfigHelper.getIsNewUserTrained() +
                        "\n    " + "非本日：" + !DateUtil.isSameDay(QDConfig.getInstance().GetSetting("SettingUserGiftGuideDialogTime", "0").toLong(), System.currentTimeMillis()) +
                        "\n    " + "弹出次数：" + QDConfig.getInstance().GetSetting("SettingUserGiftGuideDialogCount", "0"))
            }
            // Result case: no direct login, the user is logged in, is either new-user-trained or a
            // returning user, and both shown-flags are still "0".
            var isShow2 = !directlyLogin && QDUserManager.getInstance().isLoggedIn && (QDAppConfigHelper.getIsNewUserTrained() || QDAppConfigHelper.isBackUser()) && ("0" == QDConfig.getInstance().GetSetting("SettingUserGiftResultDialogShown", "0")) && ("0" == QDConfig.getInstance().GetSetting("SettingNewUserGuideDialogShown", "0"))
            if (isShow2) {
                Log.v("UserGiftLog", "满足显示领取结果页面的条件")
            } else {
                Log.d("UserGiftLog", "不满足显示自动领取界面的条件" +
                        "\n    " + "直接登录：" + directlyLogin +
                        "\n    " + "已登录： " + QDUserManager.getInstance().isLoggedIn +
                        "\n    " + "新设备：" + (QDAppConfigHelper.getIsNewUserTrained() || QDAppConfigHelper.isBackUser()) +
                        "\n    " + "未弹出过： " + ("0" == QDConfig.getInstance().GetSetting("SettingUserGiftResultDialogShown", "0") && "0" == QDConfig.getInstance().GetSetting("SettingNewUserGuideDialogShown", "0")))
            }
            // A direct-login request always launches the screen, even when neither condition
            // holds; the screen starts with request code 100 and no transition animation.
            if (directlyLogin || isShow || isShow2) {
                val intent = Intent(activity, UserGiftActivity::class.java)
                intent.putExtra("DirectlyLogin", directlyLogin)
                intent.putExtra("UUID", uuid)
                intent.putExtra("showToast", showToast)
                activity.startActivityForResult(intent, 100)
                activity.overridePendingTransition(0, 0)
                return true
            }
            return false
        }
    }
}
