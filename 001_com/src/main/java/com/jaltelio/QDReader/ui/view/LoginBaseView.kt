/*
 * Base for login views, giving subclasses a centred toast helper, an overridable check-state hook
 * and a listener through which they report login actions to the host.
 */
package com.jaltelio.QDReader.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.jaltelio.QDReader.core.util.StringUtils2
import com.jaltelio.QDReader.framework.widget.toast.QDToast

abstract class LoginBaseView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    protected var mContext: Context = context

    var eventListener: LoginEventListener? = null

    protected open fun showMessage(msg: String?) {
        // Null or blank messages show no toast.
        if (!StringUtils2.isBlank(msg)) {
            QDToast.showAtCenterText(mContext, msg)
        }
    }

    /**
     * Empty by default; subclasses override it to react to the check state.
     */
    open fun onCheckChanged(checkChange: Boolean) {

    }

    /**
     * Every callback has an empty default body, so an implementer overrides only the events it
     * handles.
     */
    interface LoginEventListener {
        fun onOneKeyLoginClick(v: View) {}

        fun onVerifyClick(v: View) {}

        fun onSwitchPhoneLogin(v: View) {}

        fun onVerifySendFailed(
            v: View,
            msg: String?
        ) {
        }

        fun onPhoneLoginClick(
            v: View,
            verifyCode: String,
            phoneNum: String,
            phoneKey: String
        ) {
        }
    }
}
