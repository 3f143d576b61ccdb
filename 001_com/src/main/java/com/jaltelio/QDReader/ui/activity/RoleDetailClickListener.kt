/*
 * Opens the role detail screen when a role card element is clicked, then reports the click to the
 * tracker. The book id comes from the host activity, and the role id is fixed when the listener is
 * built.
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
import com.jaltelio.QDReader.repository.entity.LookForConcat
import com.jaltelio.QDReader.ui.view.midpage.MidPageAudioPlayerView
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * roleId is captured once, so this listener always opens the role it was built for, whatever the
 * card later shows.
 */
internal class RoleDetailClickListener internal constructor(
    private val roleId: Long,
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
    amWayButton: QDUIFloatingButton?,
    concat: LookForConcat,
    footerLayout: ConstraintLayout,
    pagView: PAGWrapperView
) : View.OnClickListener {

    override fun onClick(view: View?) {
        AppMethodBeat.i(35129)
        // mBookId is read at click time, not at construction, so it reflects the activity's
        // current book.
        QDRoleDetailActivity.start(holder.activity, holder.activity.mBookId, roleId)
        AppClickTracker.trackView(view)
        AppMethodBeat.o(35129)
    }
}
