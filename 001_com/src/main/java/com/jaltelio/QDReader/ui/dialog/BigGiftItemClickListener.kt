/*
 * Handles a tap on a large-gift cell. The tapped position becomes the only selected entry in the
 * dialog's mBigRewardList, the adapter rebinds so BigGiftAdapter copies that selection into the
 * dialog, and the price is refreshed from the tapped item.
 */
package com.jaltelio.QDReader.ui.dialog

import android.view.View
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.jaltelio.QDReader.repository.entity.GiftItem
import com.tencent.matrix.trace.core.AppMethodBeat

class BigGiftItemClickListener(
    private val adapter: BigGiftAdapter,
    private val bigGiftHolder: RoleSendGiftDialog.BigGiftHolder
) :
    BaseRecyclerAdapter.OnItemClickListener {
    override fun onItemClick(
        view: View?,
        item: Any?,
        position: Int
    ) {
        AppMethodBeat.i(37027)
        val mData = item as GiftItem
        // A position outside the list leaves every item unselected.
        for ((index, giftItem) in bigGiftHolder.dialog.mBigRewardList.withIndex()) {
            giftItem.isSelected = index == position
        }
        adapter.notifyDataSetChanged()
        bigGiftHolder.dialog.bindLBPriceView(mData.GiftPrice)
        AppMethodBeat.o(37027)
    }
}
