/*
 * Keeps the phone-number login behaviour of LoginPhoneView but uses the smaller layout returned by
 * getViewId; the other overrides only defer to the superclass.
 */
package com.jaltelio.QDReader.ui.view

import android.content.Context
import android.util.AttributeSet
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.bus.BaseParam
import com.squareup.otto.Subscribe

//小样式的手机号登陆
//小尺寸的登陆面板
class LoginPhoneSmallView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defaultAttr: Int = 0
) : LoginPhoneView(context, attrs, defaultAttr) {

    override fun getViewId(): Int {
        return R.layout.layout_login_phonenum_small
    }

    @Subscribe
    override fun handlePhoneCodeEvent(baseParam: BaseParam?) {
        super.handlePhoneCodeEvent(baseParam)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }
}
