/*
 * Closes the new-user book dialog and opens the reader on the clicked book. The dialog and the
 * context are both reached through the adapter's provider, so the listener holds no direct
 * reference to either.
 */
package com.jaltelio.QDReader.ui.dialog.newuser

import android.view.View

import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.repository.entity.newuser.QDNewUserDialogBookBean
import com.jaltelio.QDReader.util.NavigationHelper
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.tencent.matrix.trace.core.AppMethodBeat

class DismissAndOpenListener(
        private val bean: QDNewUserDialogBookBean,
        private val adapter: NewUserBookAdapter,
        extraBean: QDNewUserDialogBookBean?,
        holder: BaseViewHolder?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        AppMethodBeat.i(36823)
        // The dialog is dismissed before navigation starts, so it is gone when the reader opens.
        adapter.provider.dialog.dismiss()
        NavigationHelper.openReader(adapter.provider.context, bean.qdBookId)
        AppClickTracker.trackView(v)
        AppMethodBeat.o(36823)
    }
}
