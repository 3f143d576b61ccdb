/*
 * Handles a tap on a reward grade item: it moves the adapter's selection, shows the item's popup,
 * may open the custom amount dialog, redraws the old and new rows, updates the action state and
 * logs a click event.
 */
package com.jaltelio.QDReader.ui.modules.interact

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.repository.entity.DSGradeItem
import com.jaltelio.QDReader.repository.entity.RewardData
import com.tencent.matrix.trace.core.AppMethodBeat

internal class ItemClickHandler(private val recyclerView: RecyclerView, private val rewardData: RewardData,
                                private val container: InteractRewardContainerView) : (View, Any, Int) -> Unit {
    override fun invoke(view: View, data: Any, position: Int) {
        AppMethodBeat.i(39228)
        // The old selection must be saved before it is overwritten, or its row could not be
        // redrawn; moving from 2 to 5 sets lastSelection 2 and selectedItem 5, and both rows
        // refresh.
        container.lastSelection = container.mItemAdapter.selectedItem
        container.mItemAdapter.selectedItem = position

        // data must be a DSGradeItem; any other type makes this cast throw.
        val item = data as DSGradeItem

        container.showItemPopupWindow(item, view)

        // The custom amount dialog opens only for a custom item while mRoleId is zero or negative.
        if (item.customItem && container.mRoleId <= 0) {
            container.showCustomRewardDialog()
        }

        // The custom donate amount is cleared on every tap, after the dialog may have been opened.
        container.mCustomDonate = 0

        container.mItemAdapter.notifyContentItemChanged(container.lastSelection)
        container.mItemAdapter.notifyContentItemChanged(position)

        container.updateActionState(position)

        // TextUtils.isEmpty treats null and empty alike, so either falls back to the context's
        // class name; the event's did carries the tapped position as text.
        val pageName = (if (TextUtils.isEmpty(container.pageSource)) recyclerView.context.javaClass.simpleName else container.pageSource)
        AutoTracker.track(
                AutoTrackerItem.Builder()
                        .setPn(pageName)
                        .setCol("intercationdialog_ds")
                        .setPdt("1")
                        .setPdid(container.bookId.toString())
                        .setDt("15")
                        .setDid(position.toString())
                        .setBtn("layoutItem")
                        .buildClick()
        )
        AppMethodBeat.o(39228)
    }
}
