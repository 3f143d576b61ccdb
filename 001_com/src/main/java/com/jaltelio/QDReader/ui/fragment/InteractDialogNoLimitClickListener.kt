/*
 * Shows an interaction action dialog for the fragment's book on click. It differs from
 * InteractDialogClickListener only in skipping setSourceType, so the builder's own default
 * applies. The book name and id come from the adapter's fragment.
 */
package com.jaltelio.QDReader.ui.fragment

import android.view.View
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.repository.entity.BookFansMonthItem
import com.jaltelio.QDReader.ui.modules.interact.InteractActionDialog
import com.tencent.matrix.trace.core.AppMethodBeat

class InteractDialogNoLimitClickListener(
    private val anchorView: View,
    private val adapter: MonthListFragment.FansListAdapter,
    item: BookFansMonthItem
) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        AppMethodBeat.i(37441)
        val builder = InteractActionDialog.newBuilder()
        builder.setBookName(adapter.fragment.mBookName)
        builder.setBookId(adapter.fragment.mBookId)
        // Same rule as in the other interaction listener: the context's simple class name becomes
        // the page source, and a null context gives an empty string.
        builder.setPageSource(if (anchorView.context == null) "" else anchorView.context.javaClass.simpleName)
        builder.setChapterId(0L)
        // The dialog is built from the anchor view's context, not the clicked view's.
        val dialog = builder.build(anchorView.context)
        dialog.show(3)
        AppClickTracker.trackView(v)
        AppMethodBeat.o(37441)
    }

}
