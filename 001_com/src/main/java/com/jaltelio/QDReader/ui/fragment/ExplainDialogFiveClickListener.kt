/*
 * Holds only the list adapter. Each click reaches the fragment through it, then reports the
 * clicked view to AppClickTracker, all between Matrix trace calls with id 37440.
 */
package com.jaltelio.QDReader.ui.fragment

import android.view.View
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.tencent.matrix.trace.core.AppMethodBeat

class ExplainDialogFiveClickListener(private val adapter: MonthListFragment.FansListAdapter) :
    View.OnClickListener {

    /**
     * Shows explain dialog 5 through the adapter's fragment.
     */
    override fun onClick(v: View?) {
        AppMethodBeat.i(37440)
        adapter.fragment.showExplainDialog(5)
        AppClickTracker.trackView(v)
        AppMethodBeat.o(37440)
    }

}
