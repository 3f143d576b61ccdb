/*
 * Handles the reply to the multi-book request. A non-null bean sets the title and shows the
 * dialog, then resizes its window and rounds its top corners. It then fills the adapter with books
 * tagged with the parent book id and registers exposure tracking. A null bean and any error both
 * lead to onHandleError, which dismisses the dialog.
 */
package com.jaltelio.QDReader.ui.dialog.newuser

import android.view.View

import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem
import com.jaltelio.QDReader.autotracker.ExposureTracker
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver
import com.jaltelio.QDReader.core.constant.ErrorCode
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.core.util.StringUtils2
import com.jaltelio.QDReader.repository.entity.newuser.QDNewUserDialogMultiBookBean
import com.tencent.matrix.trace.core.AppMethodBeat

class ShowBookListObserver(private val dialog: NewUserBookListDialog,
                           private val qdBookId: Long
) : QDBaseObserver<QDNewUserDialogMultiBookBean?>() {

    override fun onHandleSuccess(t: QDNewUserDialogMultiBookBean?) {
        AppMethodBeat.i(36930)
        if (t != null) {
            dialog.setTitle(StringUtils2.blankToEmpty(t.title))
            // Touch-outside cancelling is turned off before show.
            dialog.builder?.setCanceledOnTouchOutside(false)
            dialog.show()
            // The window is sized after show: -1 is full width, and the height is 422 converted by
            // intToPixels.
            dialog.builder?.dialog?.window?.run {
                setLayout(-1, intToPixels(422))
            }
            (dialog.rootView as? QDUIRoundLinearLayout)?.run {
                findViewById<View>(R.id.vDivider).visibility = View.GONE
                intToPixels(16).toFloat().run {
                    // The first four radius entries get 16 converted to pixels and the last four
                    // get 0. In the usual top-left, top-right, bottom-right, bottom-left pair
                    // order, only the top corners are rounded.
                    roundDrawable?.setCornerRadii(floatArrayOf(this, this, this, this, 0f, 0f, 0f, 0f))
                }
            }

            // Every bean gets parentBookId set to this observer's qdBookId before the list reaches
            // the adapter; a null list is passed as null.
            dialog.recyclerAdapter.setValues(t.bookList?.apply { this.forEach { bean -> bean.parentBookId = qdBookId } })
            ExposureTracker.trackDialog(
                    dialog.builder?.dialog,
                    "QDReaderActivity_QDNewUserMZTDetailDialog",
                    mapOf("qdBookId" to qdBookId, "col" to "new_user_quit_c"),
                    intArrayOf(R.id.iv_close),
                    SingleTrackerItem.Builder().setId(qdBookId.toString()).setCol("new_user_quit_c").build()
            )
        } else {
            // A null body is treated as error -10004 so the dialog is dismissed.
            onHandleError(-10004, ErrorCode.getResultMessage(-10004))
        }

        AppMethodBeat.o(36930)
    }

    override fun onHandleError(errorCode: Int, errorMessage: String?): Boolean {
        AppMethodBeat.i(36937)
        // Every error dismisses the dialog and returns true.
        dialog.dismiss()
        AppMethodBeat.o(36937)
        return true
    }
}
