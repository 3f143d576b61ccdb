/*
 * Handles a click on a role card's floating button. It looks up the current state for the card's
 * id in the host activity's status map. When a state is found, it passes the request to the
 * activity's doAmyWay along with the button and PAG view to update. It then reports the click to
 * the tracker.
 */
package com.jaltelio.QDReader.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dev.component.pag.PAGWrapperView
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.QDUIFloatingButton
import com.qd.ui.component.widget.roundwidget.QDUIRoundConstraintLayout
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.repository.entity.LookForConcat
import com.jaltelio.QDReader.repository.entity.LookForType
import com.jaltelio.QDReader.ui.view.midpage.MidPageAudioPlayerView
import com.tencent.matrix.trace.core.AppMethodBeat

internal class AmWayClickListener internal constructor(
    private val holder: LookForBindViewCallBack<*, *>,
    titleView: TextView,
    subtitleView: TextView,
    headerLayout: QDUIRoundConstraintLayout,
    descView: TextView,
    audioView: MidPageAudioPlayerView,
    coverImage: ImageView,
    backgroundLayout: QDUIRoundConstraintLayout,
    actionButton: QDUIButton,
    contentLayout: ConstraintLayout,
    private val amWayButton: QDUIFloatingButton,
    private val concat: LookForConcat,
    footerLayout: ConstraintLayout,
    private val pagView: PAGWrapperView
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Matrix trace entry and exit markers wrap the body, using the same id in both calls.
        AppMethodBeat.i(34301)
        // The key is the card's amyWayId widened to Long. An id with no entry yields null, and the
        // click sends no request.
        val status = holder.activity.mStatusMap[concat.amyWayId.toLong()]
        if (status != null) {
            // Passes the role type as its enum ordinal and the signed-in user's id taken from
            // QDUserManager.
            holder.activity.doAmyWay(
                concat.amyWayId.toLong(),
                LookForType.TYPE_ROLE.ordinal,
                QDUserManager.getInstance().userId,
                status,
                amWayButton,
                pagView
            )
        }
        // Tracking runs whether or not a request was sent.
        AppClickTracker.trackView(view)
        AppMethodBeat.o(34301)
    }
}
