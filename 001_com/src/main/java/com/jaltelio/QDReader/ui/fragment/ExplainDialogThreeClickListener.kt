/*
 * Keeps only the adapter, and uses it to reach the fragment on each click. The fragment is asked
 * for explain dialog 3, then the view is tracked, traced with id 37155.
 */
package com.jaltelio.QDReader.ui.fragment

import android.view.View
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.tencent.matrix.trace.core.AppMethodBeat

class ExplainDialogThreeClickListener(private val adapter: MonthListFragment.FansListAdapter) :
    View.OnClickListener {

    /**
     * Shows explain dialog 3 through the adapter's fragment.
     */
    override fun onClick(v: View?) {
        AppMethodBeat.i(37155)
        adapter.fragment.showExplainDialog(3)
        AppClickTracker.trackView(v)
        AppMethodBeat.o(37155)
    }

}
