/*
 * Handles a tap on the recharge task entry. It starts the recharge task screen through
 * QDRechargeTaskActivity.start with 12005, reports a click event tagged with the activity's tag,
 * and records the tapped view for click tracking.
 */
package com.jaltelio.QDReader.ui.modules.recharge

import android.view.View
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.binding.RechargeBinding
import com.tencent.matrix.trace.core.AppMethodBeat

internal class TaskClickListener(binding: RechargeBinding, private val activity: QDRechargeActivity, enabled: Boolean) : View.OnClickListener {

    override fun onClick(v: View?) {
        AppMethodBeat.i(40268)
        QDRechargeTaskActivity.start(activity, 12005)
        AutoTracker.reportClick(
            AutoTrackerItem.Builder().setCol("chongzhimission").setPn(activity.tag).setBtn("rlTask").buildClick()
        )
        AppClickTracker.trackView(v)
        AppMethodBeat.o(40268)
    }
}
