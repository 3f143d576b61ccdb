/*
 * Lets the signed-in user attach a phone number, either by one-tap binding when a PhoneLoginResult
 * is supplied or by typing a number and verification code. getView inflates the layout, caches the
 * child views and picks the starting mode, while showOneKeyLogin and showPhoneLogin swap which
 * panel, title and back button are visible. The two panels report taps through the
 * LoginEventListener methods, which call LoginBridge with the current user's ywGuid and ywKey and
 * forward success, error or cancel to bindCallback. Each outcome is also recorded with
 * LoginTracker, tagged with entrySource.
 */
package com.jaltelio.QDReader.ui.dialog

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.qd.ui.component.widget.QDUIButton
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.bll.helper.LoginTracker
import com.jaltelio.QDReader.dialog.BaseDialog
import com.jaltelio.QDReader.component.user.QDLoginManager
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.ui.view.LoginBaseView
import com.jaltelio.QDReader.ui.view.LoginOneKeyView
import com.jaltelio.QDReader.ui.view.LoginPhoneView
import com.jaltelio.QDReader.ui.view.PrivacyView
import com.ixlefen.ywlogin.LoginBridge
import com.ixlefen.ywlogin.callback.LoginCallbackAdapter
import com.ixlefen.ywlogin.response.PhoneLoginResult
import com.ixlefen.ywlogin.response.UserInfo2

/**
 * 一键绑定/手机号绑定弹窗
 */
class BindPhoneDialog : BaseDialog, LoginBaseView.LoginEventListener {

    /**
     * Public read, private write; stays null until getView has run, like the other view fields.
     */
    var oneKeyLoginView: LoginOneKeyView? = null
        private set
    var phoneLoginView: LoginPhoneView? = null
        private set
    private var otherBindLayout: LinearLayout? = null
    var privacyView: PrivacyView? = null
        private set
    private var phoneLoginIcon: ImageView? = null
    /**
     * Non-null means one-key binding is offered; it chooses the starting panel and whether the
     * phone panel gets a back button.
     */
    private var loginInfo: PhoneLoginResult? = null
    private var backButton: ImageView? = null
    private var closeButton: View? = null
    private var titleView: TextView? = null
    /**
     * Passed unchanged as the first argument of every LoginTracker.trackBindLogin call in this
     * dialog.
     */
    var entrySource: Int
        private set
    private var oneKeyLayout: LinearLayout? = null
    private var privacyLayout: FrameLayout? = null

    /**
     * Receives the result of every binding attempt and every cancel; the dialog itself never
     * retries.
     */
    var bindCallback: LoginCallbackAdapter
        private set

    constructor(context: Context, loginInfo: PhoneLoginResult?, contentValues: ContentValues,
                callback: LoginCallbackAdapter, loginCallback: QDLoginManager.SimpleLoginListener, entrySource: Int) : super(context) {
        setTransparent(true)
        this.loginInfo = loginInfo

        this.bindCallback = callback
        this.entrySource = entrySource
    }

    /**
     * The back button is shown only when loginInfo exists, because only then is there a one-key
     * panel to return to.
     */
    private fun showPhoneLogin() {
        titleView?.setText(getStringById(R.string.oj))
        loginInfo?.let {
            backButton?.visibility = View.VISIBLE
            backButton?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showOneKeyLogin()
                    // Restores the agreement state from the same result code that showOneKeyLogin
                    // passes to setAgreementMode.
                    privacyView?.applyAgreementState(loginInfo!!.getResultCode(), 0)
                    AppClickTracker.trackView(v)
                }
            })
        } ?: run {
            backButton?.visibility = View.GONE
        }
        // The privacy view is hidden in this mode and the phone panel is told the box is checked,
        // so onPhoneLoginClick does no agreement check of its own.
        privacyView?.visibility = View.GONE
        phoneLoginView?.visibility = View.VISIBLE
        oneKeyLayout?.visibility = View.GONE
        // Registered on each switch, so the panel's submit tap reaches onPhoneLoginClick.
        phoneLoginView?.eventListener = this
        phoneLoginView?.onCheckChanged(true)
    }

    private fun showOneKeyLogin() {
        backButton?.visibility = View.GONE
        titleView?.setText(getStringById(R.string.c9w))
        phoneLoginView?.visibility = View.GONE
        oneKeyLayout?.visibility = View.VISIBLE
        oneKeyLoginView?.eventListener = this
        privacyView?.visibility = View.VISIBLE
        // Without loginInfo the one-key panel gets no data; getView and the back button only reach
        // this mode when it is non-null.
        loginInfo?.let {
            oneKeyLoginView?.setData(loginInfo!!)
            privacyView?.setAgreementMode(it.getResultCode(), 0, true)
        }
        // The listener is reassigned on every switch, replacing the previous one rather than
        // adding another.
        otherBindLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showPhoneLogin()
                AutoTracker.trackClick(AutoTrackerItem.Builder().setPn("BindPhoneDialog").setBtn("llOtherBind").buildClick())
                AppClickTracker.trackView(v)
            }
        })
    }

    private fun showAgreementToast() {
        QDToast.showAtCenterText(mContext, getStringById(R.string.bqo))
    }

    override fun dismiss() {
        super.dismiss()
    }

    /**
     * Every view must be cached before the mode switch at the end, because showPhoneLogin and
     * showOneKeyLogin only touch these fields through safe calls and would otherwise change
     * nothing.
     */
    override fun getView(): View {
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_login_bind_phone, null)
        oneKeyLoginView = mView.findViewById<LoginOneKeyView>(R.id.oneKeyLogin)
        phoneLoginView = mView.findViewById<LoginPhoneView>(R.id.vLoginPhone)
        phoneLoginView?.bindType = 4
        privacyLayout = mView.findViewById<FrameLayout>(R.id.privacyLayout)
        phoneLoginView?.btnText = getStringById(R.string.oh)
        phoneLoginView?.verifyBtnText = getStringById(R.string.ay3)
        backButton = mView.findViewById<ImageView>(R.id.ivBack)
        titleView = mView.findViewById<TextView>(R.id.tvTitle)
        // Hidden inside the one-key view; in this dialog the switch to phone entry is the
        // llOtherBind row wired in showOneKeyLogin.
        phoneLoginIcon = oneKeyLoginView?.findViewById<ImageView>(R.id.ivPhoneLogin)
        phoneLoginIcon?.visibility = View.GONE
        oneKeyLoginView?.setStyle(0)
        oneKeyLoginView?.setBtnText(getStringById(R.string.d50))
        otherBindLayout = mView.findViewById<LinearLayout>(R.id.llOtherBind)
        privacyView = mView.findViewById<PrivacyView>(R.id.privacyView)
        // A tap anywhere in the privacy row flips the checkbox to the opposite of its current
        // state.
        privacyLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                privacyView?.checkBox?.setCheck(!(privacyView?.checkBox?.isChecked())!!)
                AppClickTracker.trackView(v)
            }
        })
        oneKeyLayout = mView.findViewById<LinearLayout>(R.id.vOneKeyLogin)
        closeButton = mView.findViewById<View>(R.id.fClose)
        // Closing reports a cancel with code -1 before dismissing, so the caller always learns the
        // dialog ended.
        closeButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                bindCallback.onPhoneAutoBindCancel(-1, "取消绑定")
                dismiss()
                LoginTracker.trackBindLogin(entrySource, false, "cancel", false)
                AppClickTracker.trackView(v)
            }
        })
        // A null loginInfo starts in phone-entry mode; otherwise the one-key panel is shown first.
        if (loginInfo == null) {
            showPhoneLogin()
        } else {
            showOneKeyLogin()
        }
        return mView
    }

    /**
     * If the agreement box exists and is unchecked, only a toast is shown and no request is made;
     * a missing privacyView lets the request proceed.
     */
    override fun onOneKeyLoginClick(v: View) {
        val privacyViewNN = privacyView
        if (privacyViewNN != null && !privacyViewNN.isChecked) {
            showAgreementToast()
            return
        }
        // The button is disabled and put in state 1 while the request runs; onError re-enables it
        // via resetLoginButton, whereas success and cancel dismiss the dialog instead.
        val button = oneKeyLoginView?.findViewById<QDUIButton>(R.id.btnLogin)
        button?.setChangeAlphaWhenDisable(false)
        button?.isEnabled = false
        button?.setButtonState(1)
        LoginBridge.phoneAutoBind(mContext as Activity, UserInfo2.getInstance().ywGuid, UserInfo2.getInstance().ywKey, object : LoginCallbackAdapter() {
            override fun onError(code: Int, message: String) {
                QDToast.showAtCenterText(mContext, message)
                oneKeyLoginView?.resetLoginButton()
                LoginTracker.trackBindLogin(entrySource, false, message, true)
            }

            override fun onPhoneAutoBind() {
                // The toast is queued with mView.post rather than shown inline, and the dialog is
                // dismissed right away without waiting for it.
                mView.post(object : Runnable {
                    override fun run() {
                        QDToast.showAtCenterText(mContext, getStringById(R.string.oi))
                    }
                })
                dismiss()
                bindCallback.onPhoneBind()
                LoginTracker.trackBindLogin(entrySource, true, "", true)
            }

            // The SDK's code and message are discarded here and the caller always sees -1.
            override fun onPhoneAutoBindCancel(code: Int, message: String?) {
                bindCallback.onPhoneAutoBindCancel(-1, "绑定错误")
                dismiss()
                LoginTracker.trackBindLogin(entrySource, false, "cancel", true)
            }
        })
        // Recorded as soon as the request is started, independent of its result.
        AutoTracker.trackClick(AutoTrackerItem.Builder().setPn("BindPhoneDialog").setBtn("btnOneKey").buildClick())
    }


    /**
     * The request is sent only when mContext is an Activity; otherwise nothing is sent, yet the
     * click is still tracked below.
     */
    override fun onPhoneLoginClick(v: View, verifyCode: String, phoneNum: String, phoneKey: String) {
        val ywKey = UserInfo2.getInstance().ywKey
        val ywGuid = UserInfo2.getInstance().ywGuid
        // 手机号登录
        if (mContext is Activity) {
            LoginBridge.phoneBind(ywGuid, ywKey, phoneNum, verifyCode, phoneKey,
                    object : LoginCallbackAdapter() {
                        // Unlike the one-key path, errors are also forwarded to
                        // bindCallback.onError, and the dialog stays open with its button reset.
                        override fun onError(code: Int, message: String?) {
                            Logger.e(message)
                            if (message != null)
                                QDToast.showAtCenterText(mContext, message)
                            phoneLoginView?.resetLoginButton()
                            bindCallback.onError(code, message)
                            LoginTracker.trackBindLogin(entrySource, false, message, false)
                        }

                        // The SDK's code and message are passed through unchanged, in contrast to
                        // the one-key cancel, which replaces them.
                        override fun onPhoneAutoBindCancel(code: Int, msg: String?) {
                            dismiss()
                            bindCallback.onPhoneAutoBindCancel(code, msg)
                            LoginTracker.trackBindLogin(entrySource, false, "cancel", false)
                        }

                        override fun onPhoneBind() {
                            mView.post(object : Runnable {
                                override fun run() {
                                    QDToast.showAtCenterText(mContext, getStringById(R.string.oi))
                                }
                            })
                            dismiss()
                            bindCallback.onPhoneBind()
                            LoginTracker.trackBindLogin(entrySource, true, "", false)
                        }
                    })
        }
        AutoTracker.trackClick(AutoTrackerItem.Builder().setPn("BindPhoneDialog").setBtn("btnPhone").buildClick())
    }

    /**
     * Outside touches are disabled, so the dialog closes only through the close button, the back
     * key or a binding result, each of which notifies bindCallback.
     */
    override fun showAtCenter() {
        touchDismiss(false)
        setGravity(Gravity.CENTER)
        // A 290 dp width, converted to pixels for the current screen density.
        setWidth(DensityUtil.dpToPx(290f))
        setBackGroundStyle(1)
        setWindowAnimations(android.R.style.Animation_Dialog)
        show(0, 0)
        // Installed after show(0, 0); the safe call skips it while mBuilder is null.
        mBuilder?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
                val currentDialog = mBuilder
                // Back is consumed here and reported to bindCallback as a cancel; returning true
                // keeps the default back handling from running, so this listener dismisses
                // the dialog itself on key-up.
                if (keyCode == KeyEvent.KEYCODE_BACK && currentDialog != null && currentDialog.isShowing) {
                    if (event.action == KeyEvent.ACTION_UP) {
                        bindCallback.onPhoneAutoBindCancel(-1, "取消绑定")
                        dismiss()
                        LoginTracker.trackBindLogin(entrySource, false, "cancel", false)
                    }
                    return true
                }
                // Other keys, and back while the dialog is not showing, fall through to the
                // default handling.
                return false
            }
        })
        // An exposure event is sent on every showAtCenter call.
        AutoTracker.trackColumn(AutoTrackerItem.Builder().setPn("BindPhoneDialog").buildCol())
    }
}
