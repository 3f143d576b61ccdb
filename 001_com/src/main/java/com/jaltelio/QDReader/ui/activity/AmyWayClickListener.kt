/*
 * Handles a tap on a post's amway button by reading the current status stored for the item's
 * amyWayId in the activity's mStatusMap and passing it, with the post type and the current user
 * id, to the activity's doAmyWay. The button and its PAG animation view go along so that doAmyWay
 * can update them.
 */
package com.jaltelio.QDReader.ui.activity

import android.view.View
import com.dev.component.pag.PAGWrapperView
import com.qd.ui.component.widget.QDUIFloatingButton
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.repository.entity.LookForConcat
import com.jaltelio.QDReader.repository.entity.LookForType
import com.tencent.matrix.trace.core.AppMethodBeat

internal class AmyWayClickListener(
  private val parent: LookForBindViewCallBack<*, *>,
  private val concat: LookForConcat,
  private val btnAmway: QDUIFloatingButton,
  private val pagAmway: PAGWrapperView
) : View.OnClickListener {
  override fun onClick(v: View) {
    AppMethodBeat.i(32136)
    val fAmswayStatus = parent.activity.mStatusMap[concat.amyWayId.toLong()]
    // If the map has no entry for this id, the tap does nothing beyond click tracking. A stored
    // value such as 1 is passed on as amswayStatus 1 through toInt.
    if (fAmswayStatus != null) {
      val amswayStatus = fAmswayStatus.toInt()
      // The type sent is TYPE_POST.ordinal; RecommendAmyWayClickListener makes the same call with
      // TYPE_RECOMMEND instead.
      parent.activity.doAmyWay(
        concat.amyWayId.toLong(),
        LookForType.TYPE_POST.ordinal,
        QDUserManager.getInstance().getUserId(),
        amswayStatus,
        btnAmway,
        pagAmway
      )
    }
    // Tracking runs whether or not a status was found.
    AppClickTracker.trackView(v)
    AppMethodBeat.o(32136)
  }

}
