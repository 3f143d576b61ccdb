/*
 * Handles a tap on a normal gift cell. Tapping a different position selects it, stores the
 * previous one in lastSelectItem and resets the count to 1. Tapping the selected position adds one
 * to the count. Either way the adapter rebinds and the price is refreshed from GiftList.
 */
package com.jaltelio.QDReader.ui.dialog

import com.tencent.matrix.trace.core.AppMethodBeat

class NormalGiftSelectAction(
    private val adapter: RoleSendGiftDialog.NormalGiftAdapter,
    private val position: Int
) : () -> Unit {
    override fun invoke() {
        AppMethodBeat.i(36901)
        selectOrIncrease()
        AppMethodBeat.o(36901)
    }

    private fun selectOrIncrease() {
        AppMethodBeat.i(36926)
        val dialog = adapter.dialog
        val oldPos = dialog.selectedItem
        if (oldPos != position) {
            dialog.lastSelectItem = oldPos
            dialog.selectedItem = position
            dialog.selectedCount = 1
            adapter.notifyDataSetChanged()
            dialog.bindLBPriceView(dialog.GiftList[dialog.selectedItem].GiftPrice)
        } else {
            // The count is capped at 99: from 98 a tap gives 99, and at 99 further taps do
            // nothing, with no rebind or price refresh.
            if (dialog.selectedCount < 99) {
                adapter.notifyDataSetChanged()
                dialog.selectedCount = dialog.selectedCount + 1
                dialog.bindLBPriceView(dialog.GiftList[dialog.selectedItem].GiftPrice)
            }
        }
        AppMethodBeat.o(36926)
    }


}
