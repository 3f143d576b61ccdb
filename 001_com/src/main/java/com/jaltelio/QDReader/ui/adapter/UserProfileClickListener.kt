/*
 * Opens the user home page for viewModel.userId through NavigationHelper, using the adapter's
 * context rather than the clicked view's, then passes the clicked view to the click tracker.
 */
package com.jaltelio.QDReader.ui.adapter

import android.view.View
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.util.NavigationHelper
import com.tencent.matrix.trace.core.AppMethodBeat

internal class UserProfileClickListener(private val adapter: FindRebornAdapter, private val viewModel: FindRebornViewModel) : View.OnClickListener {
    override fun onClick(v: View?) {
        AppMethodBeat.i(30951)
        NavigationHelper.openUserHomePage(adapter.ctx, viewModel.userId)
        AppClickTracker.trackView(v)
        AppMethodBeat.o(30951)
    }
}
