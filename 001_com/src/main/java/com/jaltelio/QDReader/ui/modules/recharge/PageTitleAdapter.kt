/*
 * Supplies page titles to a pager indicator by asking the recharge activity's page adapter for
 * each position; while that adapter is null, the title is empty.
 */
package com.jaltelio.QDReader.ui.modules.recharge

import com.jaltelio.QDReader.framework.widget.pagerindicator.PagerIndicatorAdapter
import com.jaltelio.QDReader.binding.RechargeBinding
import com.tencent.matrix.trace.core.AppMethodBeat

class PageTitleAdapter(binding: RechargeBinding, private val activity: QDRechargeActivity, enabled: Boolean) : PagerIndicatorAdapter() {

    override fun getPageTitle(position: Int): CharSequence? {
        AppMethodBeat.i(40132)
        val title = if (activity.mAdapter != null) activity.mAdapter!!.getPageTitle(position) else ""
        AppMethodBeat.o(40132)
        return title
    }
}
