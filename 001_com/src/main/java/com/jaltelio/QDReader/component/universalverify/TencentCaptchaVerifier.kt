/*
 * Shows the Tencent captcha dialog and turns its JSON result into one of two callbacks.
 * initCaptcha must store a context before verify builds the dialog. A ret of 0 passes ticket and
 * randstr to callback. A ret of -1001 shows a toast and cancels, and any other ret cancels
 * silently. If building or showing the dialog throws, the error is uploaded and cancelCallback
 * still runs, and release does nothing.
 */
package com.jaltelio.QDReader.component.universalverify

import android.content.Context
import android.content.DialogInterface
import android.widget.Toast
import com.jaltelio.QDReader.component.util.MonitorUtil
import com.jaltelio.QDReader.core.ApplicationContext
import com.jaltelio.QDReader.core.util.StringUtils2
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.res.R
import com.tencent.captchasdk.TCaptchaDialog
import com.tencent.captchasdk.TCaptchaVerifyListener
import org.json.JSONObject

class TencentCaptchaVerifier {
    /**
     * Set by initCaptcha; verify throws if it runs before that.
     */
    lateinit var context: Context

    fun initCaptcha(context: Context) {
        this.context = context
    }

    fun verify(
        appId: String,
        cancelCallback: () -> Unit,
        callback: (ticket: String, randStr: String) -> Unit
    ) {
        try {
            val listener = TCaptchaVerifyListener { jsonObject: JSONObject ->
                val ret = jsonObject.optInt("ret", -1)
                // A missing ret defaults to -1, which falls through to the silent cancel branch,
                // so only an explicit 0 counts as success.
                if (ret == 0) {
                    val ticket = jsonObject.optString("ticket")
                    val randStr = jsonObject.optString("randstr")
                    callback(ticket, randStr)
                } else if (ret == -1001) {
                    showToast(ApplicationContext.getInstance().getString(R.string.weitongguohuakuaiyanzheng))
                    cancelCallback()
                } else {
                    cancelCallback()
                }
            }
            // Cancelling the dialog shows a toast and calls cancelCallback.
            val cancelListener = DialogInterface.OnCancelListener{
                showToast(ApplicationContext.getInstance().getString(R.string.quxiaoyanzheng))
                cancelCallback()
            }
            val dialog = TCaptchaDialog(context, true, cancelListener, appId, listener, null)
            // Taps outside the dialog do nothing, so the back key is the only way the
            // cancelListener fires.
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        } catch (e: Exception) {
            // The caller still gets cancelCallback here, so a failed dialog never leaves it
            // waiting.
            MonitorUtil.upload("tcaptch_init_error", e)
            cancelCallback()
        }
    }

    private fun showToast(message: String) {
        // Blank strings are skipped, so no empty toast appears.
        if (!StringUtils2.isBlank(message)) {
            QDToast.show(ApplicationContext.getInstance(), message, Toast.LENGTH_LONG)
        }
    }

    fun release() {
    }
}
