/*
 * Runs a phone verification-code sign-in screen that closes with RESULT_OK once the login flow
 * reports success. onCreate builds a LoginFlowHelper, hands it an ActivityHandler, and sends the
 * phone view's login click to tryLoginOrRegister. That method shows a loading dialog, installs a
 * dialog listener on the helper and starts loginWithCredentials. The listener's success and error
 * callbacks dismiss the dialog, reset the login button and report to LoginTracker. onDestroy
 * detaches the helper's listeners and releases its activity, while onStart/onStop drive the
 * background animation and keyboard changes lift the phone view.
 */
package com.jaltelio.QDReader.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.qd.ui.component.helper.StatusBarUtil
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.bll.helper.LoginFlowHelper
import com.jaltelio.QDReader.bll.helper.LoginTracker
import com.jaltelio.QDReader.core.ActivityHandler
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.ui.dialog.LoadingDialog
import com.jaltelio.QDReader.ui.view.LoginBaseView
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlinx.android.synthetic.main.activity_register.*

class RegisterActivity : KeyBoardHeightObserverActivity() {
    private lateinit var handler: ActivityHandler
    private lateinit var loginHelper: LoginFlowHelper
    private var _isDestroyed: Boolean = false
    // Created on the first showDialog and reused for every later attempt; while it is null,
    // dismissDialog does nothing.
    private var mLoadingDialog: LoadingDialog? = null

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(32472)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)

        setTransparent(true)
        StatusBarUtil.setStatusBarDarkMode(this, true)

        // The helper gets its handler here before any login can start; onDestroy clears that
        // handler's queued work.
        loginHelper = LoginFlowHelper(this)
        handler = ActivityHandler(null)
        loginHelper.setLoginHandler(handler)

        vLoginPhone.onCheckChanged(true)
        // Only the login click starts a network attempt; the other two callbacks only report to
        // LoginTracker with the value 1.
        vLoginPhone.eventListener = object : LoginBaseView.LoginEventListener {
            override fun onPhoneLoginClick(view: View, verifyCode: String, phoneNum: String, phoneKey: String) {
                AppMethodBeat.i(35881)
                super.onPhoneLoginClick(view, verifyCode, phoneNum, phoneKey)
                tryLoginOrRegister(verifyCode, phoneNum, phoneKey)
                AppMethodBeat.o(35881)
            }

            override fun onVerifySendFailed(view: View, message: String?) {
                AppMethodBeat.i(35890)
                // The reason is built by string concatenation, so a null message is reported as
                // "phoneCodeError null".
                LoginTracker.trackLoginFailed(1, "phoneCodeError " + message)

                AppMethodBeat.o(35890)
            }

            override fun onVerifyClick(view: View) {
                AppMethodBeat.i(35885)
                LoginTracker.trackLoginEntrance(1)

                AppMethodBeat.o(35885)
            }
        }

        // Finishing here sets no result, so a caller waiting on a result sees
        // Activity.RESULT_CANCELED, the platform default.
        findViewById<View>(R.id.ivClose).setOnClickListener { view ->
            AppMethodBeat.i(33023)
            finish()
            AppClickTracker.trackClick(view)
            AppMethodBeat.o(33023)
        }

        configActivityData(this, hashMapOf<String, String>())
        AppMethodBeat.o(32472)
    }

    // Each call replaces the helper's dialog listener. The dialog is shown before the login
    // starts, so a callback that arrives quickly still finds a dialog to dismiss.
    private fun tryLoginOrRegister(verifyCode: String, phoneNum: String, phoneKey: String) {
        AppMethodBeat.i(32503)
        showDialog(getStringById(R.string.b_y))
        loginHelper.setDialogListener(object : LoginFlowHelper.LoginDialogListener {
            override fun onDialogStartToShow() {
            }

            override fun onDialogDismiss() {
            }

            // RESULT_OK is set before finish() so the caller receives it. The button is reset
            // before the screen closes.
            override fun onSuccess(isRegister: Boolean) {
                AppMethodBeat.i(35160)
                dismissDialog()
                btnLogin.isEnabled = true
                btnLogin.text = getString(R.string.aci)

                setResult(Activity.RESULT_OK)
                finish()
                LoginTracker.trackLoginSucceed(loginHelper.loginType)
                AppMethodBeat.o(35160)
            }

            override fun onMultiError() {
            }

            // On error the screen stays open for another try. loginType is read from the helper
            // when the callback runs, not when the attempt started.
            override fun onError(message: String?) {
                AppMethodBeat.i(35139)
                showToast(message)
                btnLogin.isEnabled = true
                btnLogin.text = getString(R.string.aci)
                dismissDialog()
                LoginTracker.trackLoginFailed(loginHelper.loginType, message)
                AppMethodBeat.o(35139)
            }

            // Shows a message only; the loading dialog and the button are left as they are.
            override fun onPublishMessage(message: String?) {
                AppMethodBeat.i(35174)
                showToast(message)
                AppMethodBeat.o(35174)
            }
        })

        loginHelper.loginWithCredentials(verifyCode, phoneNum, phoneKey)
        AppMethodBeat.o(32503)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppMethodBeat.i(32480)
        super.onActivityResult(requestCode, resultCode, data)
        AppMethodBeat.o(32480)
    }

    // Clears the handler's queued messages and both helper listeners before releasing the
    // activity, so the helper keeps no listener that points at this destroyed screen.
    override fun onDestroy() {
        AppMethodBeat.i(32495)
        super.onDestroy()
        _isDestroyed = true
        handler.removeCallbacksAndMessages(null)
        loginHelper.setDialogListener(null)
        loginHelper.setPhoneCodeListener(null)
        loginHelper.releaseActivity()
        AppMethodBeat.o(32495)
    }

    override fun onBackPressed() {
        AppMethodBeat.i(32542)
        super.onBackPressed()
        AppMethodBeat.o(32542)
    }

    // The background animation plays only while the screen is visible: it starts here and stops in
    // onStop.
    override fun onStart() {
        AppMethodBeat.i(32509)
        super.onStart()
        bgPag.play()
        AppMethodBeat.o(32509)
    }

    override fun onStop() {
        AppMethodBeat.i(32516)
        super.onStop()
        bgPag.stopPlayback()
        AppMethodBeat.o(32516)
    }

    // Lifts the phone view by the keyboard height less 70 dp. For example, if the height is 800 px
    // and dpToPx(70f) returns 210, translationY is -800 + 210 = -590. A height of 0 or below puts
    // the view back at 0.
    override fun onKeyboardHeightChanged(height: Int, orientation: Int) {
        AppMethodBeat.i(32559)
        super.onKeyboardHeightChanged(height, orientation)
        if (height > 0) {
            vLoginPhone.translationY = -height.toFloat() + DensityUtil.dpToPx(70f)
        } else {
            vLoginPhone.translationY = 0f
        }
        AppMethodBeat.o(32559)
    }

    // If the dialog is already showing, the call is ignored, so a second call does not replace the
    // text on screen.
    fun showDialog(message: String?) {
        AppMethodBeat.i(32529)
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog(this)
        }
        if (mLoadingDialog?.isShowing != true) {
            mLoadingDialog?.showMessage(message)
        }
        AppMethodBeat.o(32529)
    }

    // Dismisses only a dialog that exists and is showing, so calling it twice or before showDialog
    // is harmless.
    fun dismissDialog() {
        AppMethodBeat.i(32539)
        if (mLoadingDialog != null && mLoadingDialog?.isShowing == true) {
            mLoadingDialog?.dismiss()
        }
        AppMethodBeat.o(32539)
    }
}
