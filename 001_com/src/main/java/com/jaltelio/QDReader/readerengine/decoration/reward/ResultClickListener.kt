/*
 * Wraps a lambda as a click listener that invokes it and then reports the clicked view to
 * AppClickTracker.
 */
package com.jaltelio.QDReader.readerengine.decoration.reward

import android.view.View
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker

class ResultClickListener(private val callback: (View) -> Unit) : View.OnClickListener {
    override fun onClick(view: View) {
        callback(view)
        AppClickTracker.trackView(view)
    }
}
