/*
 * Runs when a pressed normal gift cell is released. It sets the action-up flag and removes any
 * pending increase runnable from the dialog's handler, stopping what the press action posted.
 */
package com.jaltelio.QDReader.ui.dialog

import com.tencent.matrix.trace.core.AppMethodBeat

class NormalGiftReleaseAction(private val adapter: RoleSendGiftDialog.NormalGiftAdapter) : () -> Unit {
    override fun invoke() {
        AppMethodBeat.i(37053)
        stopIncrease()
        AppMethodBeat.o(37053)
    }

    private fun stopIncrease() {
        AppMethodBeat.i(37058)
        adapter.dialog.setActionUp(true)
        adapter.dialog.mHandler.removeCallbacks(adapter.dialog.mGiftIncreaseRunnable)
        AppMethodBeat.o(37058)
    }
}
