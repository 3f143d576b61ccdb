/*
 * Puts the TextView's right compound drawable back to level 0 when the popup it is attached to
 * closes.
 */
package com.jaltelio.QDReader.ui.fragment

import android.widget.PopupWindow
import android.widget.TextView

internal class FilterPopupDismissListener(private val textView: TextView) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        textView.compoundDrawables[2].level = 0
    }
}
