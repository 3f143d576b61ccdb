package com.jaltelio.QDReader.autotracker.asm.model

import android.view.View

import java.lang.ref.WeakReference

/**
 * A clicked view as the click tracker reports it: a weak reference to the view (so a node kept by
 * a pending event does not hold the view), its path from the top of the hierarchy (for example
 * "LinearLayout[1]/Button[0]"), its adapter or pager position as text, and its text content.
 */
class ViewNode(
        val viewReference: WeakReference<View>,
        val viewPath: String?,
        val viewPosition: String?,
        val viewContent: String?
)
