/*
 * Shows the one-key login panel: it inflates a layout, then setData fills the phone and operator
 * labels from a PhoneLoginResult and attaches click listeners that forward to eventListener.
 * btnText holds the current button label so resetLoginButton restores whatever setBtnText last
 * set.
 */
package com.jaltelio.QDReader.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.qd.ui.component.util.getThemeColor
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.util.getStringById
import com.ixlefen.ywlogin.response.PhoneLoginResult
import kotlinx.android.synthetic.main.layout_login_onekey.view.*

open class LoginOneKeyView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defaultAttr: Int = 0
) : LoginBaseView(context, attrs, defaultAttr) {

    private var btnText: String

    init {
        // Runs the open getLayoutId() during construction, before any subclass fields are set, so
        // overrides must return a constant.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true)
        //按钮文字原始文字
        btnText = getStringById(R.string.d51)
    }

    protected open fun getLayoutId(): Int {
        return R.layout.layout_login_onekey
    }

    //获取运行商名称
    private fun getOperatorName(operatorType: Int): String {
        // Types 1 to 3 each join a name with the shared d52 suffix; any other type yields an empty
        // label.
        return when (operatorType) {
            1 -> getStringById(R.string.a3g) + getStringById(R.string.d52)
            2 -> getStringById(R.string.a3i) + getStringById(R.string.d52)
            3 -> getStringById(R.string.a3h) + getStringById(R.string.d52)
            else -> ""
        }
    }

    fun setData(iOperatorPreLogin: PhoneLoginResult) {
        tvPhoneNum.text = iOperatorPreLogin.b()
        // The value of a() chooses the operator label.
        tvOperator.text = getOperatorName(iOperatorPreLogin.a())

        //一键登陆
        btnLogin.setOnClickListener {
            eventListener?.onOneKeyLoginClick(it)
        }
        //手机号登陆
        ivPhoneLogin.setOnClickListener {
            eventListener?.onSwitchPhoneLogin(it)
        }

    }

    //重设登陆按钮
    open fun resetLoginButton() {
        btnLogin.text = btnText
        btnLogin.isEnabled = true
        btnLogin.setButtonState(0)
    }

    override fun onCheckChanged(checkChange: Boolean) {

    }

    fun setBtnText(text: String) {
        btnText = text
        btnLogin.text = text
    }

    fun setStyle(style: Int) {
        // Style 0 uses color a2a for both labels; any other value uses y0.
        if (style == 0) {
            tvPhoneNum.setTextColor(getThemeColor(R.color.a2a))
            tvOperator.setTextColor(getThemeColor(R.color.a2a))
        } else {
            tvPhoneNum.setTextColor(getThemeColor(R.color.y0))
            tvOperator.setTextColor(getThemeColor(R.color.y0))
        }
    }

}
