/*
 * Runs when a normal gift cell is pressed. It points the dialog's shared increase runnable at this
 * cell's number text and clears the action-up flag. It then either starts the increase or selects
 * the cell; NormalGiftReleaseAction stops it.
 */
package com.jaltelio.QDReader.ui.dialog

import android.view.View
import com.dev.component.ui.lay.QDGiftFrameLayout
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlin.jvm.internal.Ref

class NormalGiftPressAction(
    private val adapter: RoleSendGiftDialog.NormalGiftAdapter,
    private val holder: RoleSendGiftDialog.NormalGiftAdapter.GiftViewHolder,
    private val position: Int,
    private val convertView: Ref.ObjectRef<View?>
) : () -> Unit {
    override fun invoke() {
        AppMethodBeat.i(36677)
        startIncrease()
        AppMethodBeat.o(36677)
    }

    private fun startIncrease() {
        AppMethodBeat.i(36693)
        adapter.dialog.mGiftIncreaseRunnable.setTargetView(holder.numText)
        adapter.dialog.setActionUp(false)
        val dialog = adapter.dialog
        // Increasing starts only when the already selected position is pressed. A press on any
        // other cell just runs that cell's onClick, which needs the ref to hold a
        // QDGiftFrameLayout by then.
        if (dialog.selectedItem == position) {
            dialog.mHandler.post(adapter.dialog.mGiftIncreaseRunnable)
        } else {
            (convertView.element as QDGiftFrameLayout).onClick.invoke()
        }
        AppMethodBeat.o(36693)
    }

}
