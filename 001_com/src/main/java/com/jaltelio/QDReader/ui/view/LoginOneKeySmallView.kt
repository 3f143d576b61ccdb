/*
 * Reuses the one-key login panel and only swaps in the smaller layout.
 */
package com.jaltelio.QDReader.ui.view

import android.content.Context
import android.util.AttributeSet
import com.jaltelio.QDReader.R

//小尺寸的登陆
class LoginOneKeySmallView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defaultAttr: Int = 0
) : LoginOneKeyView(context, attrs, defaultAttr) {

    /**
     * Called from the parent's init block while it inflates the view.
     */
    override fun getLayoutId(): Int {
        return R.layout.layout_login_onekey_small
    }
}
