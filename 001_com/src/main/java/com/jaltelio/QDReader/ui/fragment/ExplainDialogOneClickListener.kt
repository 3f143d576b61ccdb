/*
 * Keeps the list adapter as its only state. A click passes 1 to the fragment's explain dialog
 * method and then reports the view to AppClickTracker, traced with id 37637.
 */
package com.jaltelio.QDReader.ui.fragment

import android.view.View
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.tencent.matrix.trace.core.AppMethodBeat

class ExplainDialogOneClickListener(private val adapter: MonthListFragment.FansListAdapter) :
    View.OnClickListener {

    /**
     * Shows explain dialog 1 through the adapter's fragment.
     */
    override fun onClick(v: View?) {
        AppMethodBeat.i(37637)
        adapter.fragment.showExplainDialog(1)
        AppClickTracker.trackView(v)
        AppMethodBeat.o(37637)
    }

}
