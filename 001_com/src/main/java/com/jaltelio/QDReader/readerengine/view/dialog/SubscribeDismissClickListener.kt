/*
 * Click listener that dismisses the given subscription tip dialog when its view is tapped.
 */
package com.jaltelio.QDReader.readerengine.view.dialog

import android.view.View

 internal class SubscribeDismissClickListener internal constructor(private val dialog: QDSubscribeTipDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
