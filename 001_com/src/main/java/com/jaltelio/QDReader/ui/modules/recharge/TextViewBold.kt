package com.jaltelio.QDReader.ui.modules.recharge

import android.graphics.Typeface
import android.widget.TextView

/**
 * Shows the text in the bold style of the font the view already has (QDRechargeBigGearsAdapter
 * sets the number font first).
 */
fun TextView.bold() {
    setTypeface(typeface, Typeface.BOLD)
}
