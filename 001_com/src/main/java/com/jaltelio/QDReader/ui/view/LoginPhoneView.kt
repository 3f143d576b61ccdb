/*
 * A phone-number login form that checks the phone field against the selected country code, asks
 * for an SMS verification code, and on submit passes the code, phone and returned token to
 * eventListener. Both text watchers and onCheckChanged feed updateLoginButton, which switches the
 * login button between states 0 and 1. sendVerifyCode goes through either a bind-phone call or
 * LoginBridge, and the shared callback stores verifyToken and starts the 60-second countdown.
 * submitLogin refuses to go on until that token exists. While attached, the view listens on the
 * event bus for country-code picks, and on detach it cancels the timer.
 */
package com.jaltelio.QDReader.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.QDUIButton
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds.btnLogin
import com.jaltelio.QDReader.ViewIds.editPhone
import com.jaltelio.QDReader.ViewIds.editVerifyCode
import com.jaltelio.QDReader.ViewIds.ivClearText
import com.jaltelio.QDReader.ViewIds.tvCountryCode
import com.jaltelio.QDReader.ViewIds.tvVerifyCode
import com.jaltelio.QDReader.ViewIds.verifyClose
import com.jaltelio.QDReader.bus.BaseParam
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.util.ClickGuard
import com.jaltelio.QDReader.core.util.CountDownTimer2
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.activity.RegisterCountryCodeActivity
import com.jaltelio.QDReader.util.EditTextHelper
import com.squareup.otto.Subscribe
import com.ixlefen.ywlogin.LoginBridge
import com.ixlefen.ywlogin.authflow.AuthFlowManager
import com.ixlefen.ywlogin.authflow.LoginCallback
import com.ixlefen.ywlogin.response.StatusResponse

import org.json.JSONArray
import org.json.JSONObject

import kotlin.math.ceil

open class LoginPhoneView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LoginBaseView(context, attrs, defStyleAttr) {

    @Retention(AnnotationRetention.RUNTIME)
    annotation class PhoneCodeType

    /**
     * A value of 4 sends a bind-phone code using the current user's guid and key; any other value
     * goes through LoginBridge.sendPhoneCode.
     */
    @PhoneCodeType
    var bindType = 1

    /**
     * "+86" sets both the length limit and the minimum length to 11 digits. Any other code allows
     * up to 15 digits with a minimum of 6, and is put in front of the phone number before it is
     * sent.
     */
    private var countryCode = "+86"
    /**
     * Stays empty until onSendPhoneCode stores the token, and submitLogin stops while it is empty.
     */
    private var verifyToken: String = ""
    /**
     * Copied from onCheckChanged. The login button is only enabled when this is true, and only
     * then is it locked during submit.
     */
    private var checked = false

    var btnText = getStringById(R.string.ba3)
    var verifyBtnText = getStringById(R.string.ayc)

    /**
     * Created lazily on first use; it counts down 60 seconds with one tick per second.
     */
    private val countDownTimer by lazy {
        object : CountDownTimer2(60 * 1000L, 1000L) {

            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                v(tvVerifyCode).isEnabled = false
                findViewById<TextView>(tvVerifyCode).setTextColor(getThemeColor(R.color.tc))
                // Rounds up, so 59400 ms becomes ceil(59.4) = 60 and shows "60s"; the label never
                // reads "0s" before onFinish replaces it.
                findViewById<TextView>(tvVerifyCode).text =
                    "${Math.round(ceil(millisUntilFinished.toDouble() / 1000))}s"
            }

            override fun onFinish() {
                v(tvVerifyCode).isEnabled = true
                findViewById<TextView>(tvVerifyCode).setTextColor(getThemeColor(R.color.zm))
                findViewById<TextView>(tvVerifyCode).text = verifyBtnText
            }
        }
    }

    init {
        // Must run before initListeners, because every findViewById there looks up children of
        // this inflated layout.
        LayoutInflater.from(context).inflate(getViewId(), this, true)
        initListeners()
    }

    protected open fun getViewId() = R.layout.layout_login_phonenum

    private fun initListeners() {
        FontHelper.applyFont(findViewById<TextView>(tvCountryCode))
        findViewById<TextView>(tvCountryCode).setOnClickListener {
            // 113: request code of the country code picker
            (context as? BaseActivity)?.apply {
                startActivityForResult(
                    Intent(
                        this,
                        RegisterCountryCodeActivity::class.java
                    ), 113
                )
            }

        }
        findViewById<ImageView>(ivClearText).setOnClickListener {
            findViewById<EditText>(editPhone).setText("")
        }

        findViewById<ImageView>(verifyClose).setOnClickListener {
            findViewById<EditText>(editVerifyCode).setText("")
        }
        // The initial 11-character limit matches the default "+86" country code; updateCountryCode
        // changes it later.
        EditTextHelper.setMaxLength(findViewById<EditText>(editPhone), 11)
        findViewById<EditText>(editPhone).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateLoginButton()
                // The clear icon is only visible while the field holds text.
                if ((s?.length ?: 0) > 0) {
                    findViewById<ImageView>(ivClearText).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(ivClearText).visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        findViewById<EditText>(editVerifyCode).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateLoginButton()
                if ((s?.length ?: 0) > 0) {
                    findViewById<ImageView>(verifyClose).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(verifyClose).visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        findViewById<TextView>(tvVerifyCode).setOnClickListener {
            // Ignores taps that ClickGuard reports as too rapid, so one burst of taps sends a
            // single request.
            if (ClickGuard.isRapidClick()) return@setOnClickListener
            sendVerifyCode()
        }
        findViewById<QDUIButton>(btnLogin).setOnClickListener {
            if (ClickGuard.isRapidClick()) return@setOnClickListener
            submitLogin(it)
        }
        // Starts in state 1 and stays there until updateLoginButton finds every condition met.
        findViewById<QDUIButton>(btnLogin).setButtonState(1)
    }

    private fun updateCountryCode() {
        // Lowering the limit to 11 after a 15-digit entry relies on EditTextHelper's own handling
        // of text that is already too long.
        if ("+86" == countryCode) {
            EditTextHelper.setMaxLength(findViewById<EditText>(editPhone), 11)
        } else {
            EditTextHelper.setMaxLength(findViewById<EditText>(editPhone), 15)
        }
        findViewById<TextView>(tvCountryCode).text = countryCode
    }

    private fun startCountDown() {
        // Cancelling first makes a resend restart from the full 60 seconds instead of running on
        // top of a countdown already in progress.
        countDownTimer.cancel()
        countDownTimer.start()
    }

    private fun sendVerifyCode() {
        val phone = findViewById<EditText>(editPhone).text?.run { toString() } ?: ""
        val minLen = if ("+86" == countryCode) 11 else 6
        if (phone.isEmpty()) {
            showMessage(getStringById(R.string.bqc))
            return
        }

        if (phone.length < minLen) {
            showMessage(getStringById(R.string.coc))
            return
        }

        // The bind path gets the prefixed number, for example "+44" + "7700900" gives
        // "+447700900". LoginBridge instead receives countryCode and the raw phone as separate
        // arguments.
        val phone2 =
            if (countryCode.equals("+86")) phone else countryCode + phone

        // Blocks further sends until the callback's onSendPhoneCode or onError sets it clickable
        // again.
        v(tvVerifyCode).isClickable = false

        eventListener?.onVerifyClick(v(tvVerifyCode))

        if (bindType == 4) {
            AuthFlowManager.getInstance().sendBindPhoneCode(
                context,
                QDUserManager.getInstance().ywGuid, QDUserManager.getInstance().ywKey,
                phone2, 4, 0, callback
            )
        } else {
            LoginBridge.sendPhoneCode(context, countryCode, phone, callback)
        }
    }

    private fun submitLogin(v: View) {
        val inputPhone = findViewById<EditText>(editPhone).text?.run { toString() } ?: ""
        val minLen = if ("+86" == countryCode) 11 else 6
        if (inputPhone.length < minLen) {
            showMessage(getStringById(R.string.coc))
            return
        }
        // A code typed without first requesting one is rejected here, because verifyToken only
        // comes from onSendPhoneCode.
        if (verifyToken.isEmpty()) {
            showMessage(getStringById(R.string.a1s))
            return
        }
        val inputVerifyCode =
            findViewById<EditText>(editVerifyCode).text?.run { toString() } ?: ""
        if (inputVerifyCode.isEmpty()) {
            showMessage(getStringById(R.string.cbo))
            return
        }

        val phone = if ("+86" == countryCode) inputPhone else countryCode + inputPhone
        // The button is disabled and relabelled only when checked; resetLoginButton restores its
        // text and enabled state once the caller has a result.
        if (checked) {
            findViewById<QDUIButton>(btnLogin).isEnabled = false
            findViewById<QDUIButton>(btnLogin).text =
                getStringById(R.string.ch0)
        }
        eventListener?.onPhoneLoginClick(
            v,
            inputVerifyCode,
            phone,
            verifyToken
        )
    }

    private fun updateLoginButton() {
        val phoneLen = findViewById<EditText>(editPhone).text?.length ?: 0
        val hasVerifyCode = (findViewById<EditText>(editVerifyCode).text?.length ?: 0) > 0
        // With "+44", 6 digits, a non-empty code and checked true, the button goes to state 0.
        // With "+86" and 10 digits it stays in state 1.
        if (("+86" == countryCode && phoneLen >= 11 || "+86" != countryCode && phoneLen >= 6) &&
            hasVerifyCode && checked
        ) {
            findViewById<QDUIButton>(btnLogin).setButtonState(0)
        } else {
            findViewById<QDUIButton>(btnLogin).setButtonState(1)
        }
    }

    override fun onCheckChanged(checkChange: Boolean) {
        super.onCheckChanged(checkChange)
        checked = checkChange
        updateLoginButton()
    }

    /**
     * The text returns to btnText, which a subclass or caller may have replaced.
     */
    open fun resetLoginButton() {
        findViewById<QDUIButton>(btnLogin).text = btnText
        findViewById<QDUIButton>(btnLogin).isEnabled = true
    }

    @Subscribe
    open fun handlePhoneCodeEvent(event: BaseParam?) {
        // The event bus may deliver null, so a null event is ignored.
        event?.run {
            // 21004: a country code was picked
            if (event.type == 21004) {
                // args[0] is cast straight to String, so a type-21004 event must carry the code
                // string first.
                countryCode = event.args[0] as String
                // The length limit is updated before the button check, so the check runs against
                // the new country's minimum.
                updateCountryCode()
                updateLoginButton()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        try {
            // Registration is paired with the unregister in onDetachedFromWindow; a failure is
            // logged rather than thrown, so attaching still completes.
            BusHolder.getBus().register(this)
        } catch (e: Exception) {
            Logger.exception(e)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        try {
            BusHolder.getBus().unregister(this)
        } catch (e: Exception) {
            Logger.exception(e)
        }
        // Stops the ticks from writing to the verify label once the view is off screen.
        countDownTimer.cancel()
    }

    /**
     * Shorthand for looking up a child as a TextView, used for the verify-code label.
     */
    private fun v(viewId: Int) = findViewById<TextView>(viewId)

    /**
     * Shared by both send paths; only onSendPhoneCode and onError change this view, and the other
     * overrides do nothing.
     */
    val callback = object : LoginCallback {
        override fun onSuccess(data: JSONObject) {
        }

        override fun onPhoneIsBind(status: Boolean) {

        }


        override fun onPhoneBind() {

        }

        override fun onPhoneAutoBind() {

        }

        override fun onAutoCheckLoginStatus(
            code: Int,
            message: String?,
            extra: JSONObject?
        ) {
        }

        override fun onVerifyCodeLogin(data: String?, extra: String?) {
        }

        override fun onGetPhoneArea(any: JSONArray?) {
        }

        override fun onTeenagerStatus(result: StatusResponse?) {
        }

        override fun onSendPhoneCode(any: String?) {
            // A null token is stored as "", which leaves submitLogin blocked just as if no code
            // had been sent.
            verifyToken = any ?: ""
            // Moves focus to the code field so the user can type the code straight away.
            if (!findViewById<EditText>(editVerifyCode).isFocused) {
                findViewById<EditText>(editVerifyCode).requestFocus()
            }
            v(tvVerifyCode).isClickable = true
            startCountDown()
            showMessage(getStringById(R.string.bz7))
        }

        // The label becomes clickable again without starting the countdown, so the user can retry
        // at once; the listener is told the send failed.
        override fun onError(code: Int, message: String?) {
            showMessage(message)
            v(tvVerifyCode).isClickable = true
            eventListener?.onVerifySendFailed(v(tvVerifyCode), message)
        }
    }
}
