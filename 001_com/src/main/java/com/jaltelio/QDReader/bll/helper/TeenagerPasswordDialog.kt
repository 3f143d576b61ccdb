/*
 * A modal dialog that collects a four-digit teenager-mode password and checks it through
 * LoginBridge. getView inflates the layout and wires a hidden EditText as the only real input;
 * afterTextChanged copies its characters into four display cells and enables confirm at exactly
 * four. Confirm runs verifyPassword, which sends the user's ywGuid and ywKey with the digits and
 * calls successCallback when a teenager status comes back. The dialog never dismisses itself: both
 * callbacks receive the dialog so the caller decides when to close it.
 */
package com.jaltelio.QDReader.bll.helper

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.qd.ui.component.util.KeyboardUtil
import com.qd.ui.component.widget.QDUIButton
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.bll.manager.QDTeenagerManager
import com.jaltelio.QDReader.dialog.BaseDialog
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.config.QDConfig
import com.jaltelio.QDReader.core.util.ResourceUtil
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.ywlogin.LoginBridge
import com.ixlefen.ywlogin.callback.LoginCallbackAdapter
import com.ixlefen.ywlogin.response.StatusResponse
import com.ixlefen.ywlogin.ui.teenager.TeenagerAppealActivity
import com.ixlefen.ywlogin.ui.teenager.TeenagerConfig
import app.skin.SkinManager2

/**
 * successCallback runs after a successful check and exitCallback when the exit button is tapped;
 * either may be null, in which case that action only tracks the click.
 */
class TeenagerPasswordDialog(
    context: Context,
    val successCallback: ((TeenagerPasswordDialog) -> Unit)?,
    private val exitCallback: ((TeenagerPasswordDialog) -> Unit)?
) : BaseDialog(context), TextWatcher {

    /**
     * Stays invisible to the user (cursor hidden) and holds the typed text; the four digit cells
     * only mirror it.
     */
    private var inputEdit: EditText? = null
    private var digit1: TextView? = null
    private var digit2: TextView? = null
    private var digit3: TextView? = null
    private var digit4: TextView? = null

    private var confirmButton: QDUIButton? = null
    private var exitButton: QDUIButton? = null

    private var bottomText: TextView? = null
    private var messageText: TextView? = null

    /**
     * Bound to the main looper so the delayed keyboard request runs on the UI thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    init {
        AppMethodBeat.i(27663)
        setTransparent(true)
        AppMethodBeat.o(27663)
    }

    /**
     * Guards against a wrong length first, so the network check only ever sees four characters; a
     * failed check shows the server message as a toast and leaves the input as typed.
     */
    private fun verifyPassword() {
        AppMethodBeat.i(27614)

        if (getInputText().length != 4) {
            QDToast.show(mContext, R.string.cqj, 0)
            AppMethodBeat.o(27614)
            return
        }

        // The answer arrives asynchronously through the adapter, so this method returns before the
        // outcome is known.
        LoginBridge.checkTeenagerPassword(
            QDUserManager.getInstance()
                .ywGuid, QDUserManager.getInstance().ywKey, getInputText(), object : LoginCallbackAdapter() {
                override fun onError(code: Int, message: String?) {
                    AppMethodBeat.i(27452)
                    super.onError(code, message)
                    // A null message gives an empty toast.
                    QDToast.show(mContext, message ?: "", 0)
                    AppMethodBeat.o(27452)
                }

                override fun onTeenagerStatus(model: StatusResponse) {
                    AppMethodBeat.i(27443)
                    super.onTeenagerStatus(model)

                    successCallback?.invoke(this@TeenagerPasswordDialog)
                    AppMethodBeat.o(27443)
                }
            })

        AppMethodBeat.o(27614)
    }

    /**
     * Returns an empty string before getView has run, so verifyPassword then takes the length
     * branch.
     */
    private fun getInputText(): String {
        AppMethodBeat.i(27601)
        val password = inputEdit?.text?.toString() ?: ""
        AppMethodBeat.o(27601)
        return password
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Redraws every cell on each edit, so deletions clear trailing cells. For "12", cells one and
     * two show 1 and 2, cells three and four are emptied, and confirm stays disabled; a fifth
     * character is not shown in any cell and also disables confirm.
     */
    override fun afterTextChanged(s: Editable?) {
        AppMethodBeat.i(27635)
        if (s != null) {
            val digits = s.toString()
            val count = digits.length
            digit1?.text = if (count > 0) digits[0].toString() else ""
            digit2?.text = if (count > 1) digits[1].toString() else ""
            digit3?.text = if (count > 2) digits[2].toString() else ""
            digit4?.text = if (count > 3) digits[3].toString() else ""
            confirmButton?.isEnabled = count == 4
        }
        AppMethodBeat.o(27635)
    }

    /**
     * Builds the view and attaches every listener; the digit fields are filled here, so the text
     * watcher and verifyPassword have nothing to act on until this has run.
     */
    override fun getView(): View {
        AppMethodBeat.i(27588)
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_teen_read, null)

        inputEdit = view.findViewById(R.id.etInput)

        digit1 = view.findViewById(R.id.password1)
        digit2 = view.findViewById(R.id.password2)
        digit3 = view.findViewById(R.id.password3)
        digit4 = view.findViewById(R.id.password4)

        confirmButton = view.findViewById(R.id.btnConfirm)
        FontHelper.applyTypeface(digit1)
        FontHelper.applyTypeface(digit2)
        FontHelper.applyTypeface(digit3)
        FontHelper.applyTypeface(digit4)
        exitButton = view.findViewById(R.id.btnExit)

        bottomText = view.findViewById(R.id.tvBottom)
        messageText = view.findViewById(R.id.tvMsg)

        inputEdit?.isCursorVisible = false
        // Registers this dialog as the watcher, which is what drives afterTextChanged.
        inputEdit?.addTextChangedListener(this)

        exitButton?.setOnClickListener { clicked ->
            AppMethodBeat.i(27458)
            exitCallback?.invoke(this)
            AppClickTracker.trackClick(clicked)
            AppMethodBeat.o(27458)
        }

        // Integer division truncates, so 90 seconds shows as 1 minute and anything under 60 shows
        // 0.
        val limitMinutes = QDTeenagerManager.limitSeconds / 60
        messageText?.text = mContext.resources.getString(R.string.cf6, limitMinutes)


        confirmButton?.setOnClickListener { clicked ->
            AppMethodBeat.i(27530)
            verifyPassword()
            AppClickTracker.trackClick(clicked)
            AppMethodBeat.o(27530)
        }
        // Starts disabled; afterTextChanged is the only place that enables it, at exactly four
        // characters.
        confirmButton?.isEnabled = false

        // Bring up the keyboard for the hidden input once the dialog is laid out
        handler.postDelayed({
            AppMethodBeat.i(27617)
            KeyboardUtil.showSoftInput(inputEdit, false)
            AppMethodBeat.o(27617)
        }, 300)

        val msg = ResourceUtil.getStringById(R.string.cp4)

        // Highlight the tail of the hint from the sixth character on
        val spannable = SpannableString(msg)
        // Needs the hint to be at least five characters long, because setSpan rejects a start past
        // the end of the text.
        spannable.setSpan(
            ForegroundColorSpan(SkinManager2.getColorWithContext(mContext, R.color.zm)),
            5,
            msg.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        bottomText?.text = spannable
        // A tap while the keyboard is open only hides it; the appeal screen opens on a tap with
        // the keyboard closed. With a non-Activity context only the click is tracked.
        bottomText?.setOnClickListener(View.OnClickListener { clicked ->
            AppMethodBeat.i(27624)
            val activity = mContext as? Activity
            if (activity != null) {
                if (KeyboardUtil.isSoftInputShowing(activity)) {
                    KeyboardUtil.hideSoftInput(inputEdit)
                } else {
                    // toInt throws if the stored setting is not an integer; the default "0"
                    // applies when it is missing.
                    val status =
                        QDConfig.getInstance().GetSetting("SettingTeenagerModeOpen", "0").toInt()
                    TeenagerAppealActivity.start(
                        activity, TeenagerConfig(QDTeenagerHelper.createCommonValues(status))
                            .resetTeenagerStatus(22, null)
                    )
                }
            }
            AppClickTracker.trackClick(clicked)
            AppMethodBeat.o(27624)
        })

        // Tapping any digit cell brings the keyboard back for the hidden input, since the cells
        // themselves cannot take focus for typing.
        digit1?.setOnClickListener { clicked ->
            AppMethodBeat.i(27487)
            KeyboardUtil.showSoftInput(inputEdit, false)
            AppClickTracker.trackClick(clicked)
            AppMethodBeat.o(27487)
        }
        digit2?.setOnClickListener { clicked ->
            AppMethodBeat.i(27502)
            KeyboardUtil.showSoftInput(inputEdit, false)
            AppClickTracker.trackClick(clicked)
            AppMethodBeat.o(27502)
        }
        digit3?.setOnClickListener { clicked ->
            AppMethodBeat.i(27513)
            KeyboardUtil.showSoftInput(inputEdit, false)
            AppClickTracker.trackClick(clicked)
            AppMethodBeat.o(27513)
        }
        digit4?.setOnClickListener { clicked ->
            AppMethodBeat.i(27479)
            KeyboardUtil.showSoftInput(inputEdit, false)
            AppClickTracker.trackClick(clicked)
            AppMethodBeat.o(27479)
        }

        AppMethodBeat.o(27588)
        return view
    }

    /**
     * Returns early when already showing, so repeated calls don't stack windows; touch dismissal
     * is turned off, which leaves the two buttons as the way out.
     */
    override fun showAtCenter() {
        AppMethodBeat.i(27648)
        if (isShowing) {
            AppMethodBeat.o(27648)
            return
        }
        touchDismiss(false)
        setGravity(Gravity.CENTER)
        setBackGroundStyle(1)
        setWindowAnimations(android.R.style.Animation_Dialog)
        show(0, 0)
        AppMethodBeat.o(27648)
    }
}
