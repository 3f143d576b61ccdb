/*
 * Builds and shows an interaction action dialog when the anchor view is clicked. The builder gets
 * the fragment's book name and id, a page source, chapter id 0 and source type 1000. The dialog is
 * then built with the anchor's context.
 */
package com.jaltelio.QDReader.ui.fragment

import android.view.View
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.repository.entity.BookFansMonthItem
import com.jaltelio.QDReader.ui.modules.interact.InteractActionDialog
import com.tencent.matrix.trace.core.AppMethodBeat

class InteractDialogClickListener(
    private val anchorView: View,
    private val adapter: MonthListFragment.FansListAdapter,
    item: BookFansMonthItem
) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        AppMethodBeat.i(37968)
        val builder = InteractActionDialog.newBuilder()
        builder.setBookName(adapter.fragment.mBookName)
        builder.setBookId(adapter.fragment.mBookId)
        // The page source is the simple class name of the anchor's context, so a context of class
        // FooActivity gives "FooActivity". If the context is null, the value falls back to an
        // empty string.
        builder.setPageSource(if (anchorView.context == null) "" else anchorView.context.javaClass.simpleName)
        builder.setChapterId(0L)
        // Only this listener sets a source type. InteractDialogNoLimitClickListener builds the
        // same dialog without it.
        builder.setSourceType(1000)
        val dialog = builder.build(anchorView.context)
        dialog.show(3)
        AppClickTracker.trackView(v)
        AppMethodBeat.o(37968)
    }

}
