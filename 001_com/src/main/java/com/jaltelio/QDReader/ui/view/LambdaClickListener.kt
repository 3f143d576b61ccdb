/*
 * Wraps a lambda as a click listener that runs it, then reports the clicked view to
 * AppClickTracker.
 */
package com.jaltelio.QDReader.ui.view

import android.view.View
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker

private class LambdaClickListener(private val action: (view: View) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        action(v)
        AppClickTracker.trackView(v)
    }
}
