/*
 * Handles a click by opening a stored action URL through the hosting BaseActivity, then reporting
 * the click to the tracker.
 */
package com.jaltelio.QDReader.ui.view

import android.view.View

import com.qd.ui.component.app_views.shimmer.ShimmerFrameLayout
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.ui.activity.BaseActivity

internal class FansGroupClickListener(private val layout: ShimmerFrameLayout,view: BookCircleModuleView, bookId: Long, showFansGroup: Int, private val actionurl:String) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Non-BaseActivity contexts open nothing, yet the click is still tracked.
        if (layout.context is BaseActivity) {
            (layout.context as BaseActivity).openInternalUrl(actionurl)
        }
        AppClickTracker.trackView(v)
    }
}
