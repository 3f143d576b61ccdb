/*
 * Adapts a lambda to View.OnClickListener, running the callback first and then reporting the click
 * to AppClickTracker.
 */
package com.jaltelio.QDReader.readerengine.decoration.reward

import android.view.View
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker

class CallbackClickListener(private val callback: (View) -> Unit) : View.OnClickListener {

    override fun onClick(view: View) {
        callback(view)
        AppClickTracker.trackView(view)
    }
}
