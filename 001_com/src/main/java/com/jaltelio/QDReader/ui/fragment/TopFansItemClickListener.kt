/*
 * Opens a user's home page when an item in the top fans list is tapped. The adapter supplies only
 * the context. The target user comes from the tapped item's data.
 */
package com.jaltelio.QDReader.ui.fragment

import android.view.View
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.jaltelio.QDReader.repository.entity.TopFansFrame
import com.jaltelio.QDReader.util.NavigationHelper
import com.tencent.matrix.trace.core.AppMethodBeat

class TopFansItemClickListener(private val adapter: MonthListFragment.FansListAdapter) :
    BaseRecyclerAdapter.OnItemClickListener {

    override fun onItemClick(v: View?, data: Any?, position: Int) {
        AppMethodBeat.i(38180)
        // The item data must be a TopFansFrame. The cast fails for any other type, and for null.
        val frame = data as TopFansFrame
        // Only positive user ids navigate. For example, userId 0 or -1 opens nothing, though the
        // trace pair still runs.
        if (frame.userId > 0) {
            NavigationHelper.openUserHomePage(adapter.ctx, frame.userId)
        }
        AppMethodBeat.o(38180)
    }

}
