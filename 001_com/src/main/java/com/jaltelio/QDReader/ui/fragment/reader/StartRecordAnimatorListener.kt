/*
 * Switches the dubbing fragment into recording mode around an animation. When the animation
 * starts, it hides the start button, avatar and role-change icon, and shows the stop button sized
 * like the start button. When it ends, it puts the fragment in its recording view state and
 * subscribes to `QDAudioManager.record()`. Each emission is an amplitude and duration pair that
 * drives the visualizer and the time label. Once the duration reaches `maxDuration`, the recording
 * is completed. The subscription is kept in the fragment's `mRecordTask`.
 */
package com.jaltelio.QDReader.ui.fragment.reader

import android.animation.Animator
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.core.util.TimeUtil
import com.jaltelio.QDReader.ui.view.VisualizerView
import com.jaltelio.QDReader.util.QDAudioManager
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlin.jvm.internal.Ref

class StartRecordAnimatorListener(
    private val fragment: ParagraphDubbingFragment,
    private val buttonFinalWidth: Ref.IntRef
) : Animator.AnimatorListener {

    override fun onAnimationEnd(animation: Animator?) {
        AppMethodBeat.i(37813)
        this.fragment.setViewInRecording()
        // The Disposable is kept on the fragment so the fragment can reach the running recording
        // later.
        this.fragment.mRecordTask = QDAudioManager.record()
            .doOnNext { pair ->
                AppMethodBeat.i(37804)
                val receiveAmplitude = pair.first
                val duration = pair.second
                fragment.requireView().findViewById<VisualizerView>(ViewIds.mVisualizerView).receiveAmplitude(receiveAmplitude)
                val tvTime = fragment.requireView().findViewById<TextView>(ViewIds.mTvTime)
                tvTime.text = TimeUtil.formatSeconds(duration.toLong())
                // Using `>=` means a duration that jumps past `maxDuration` still triggers
                // completion.
                if (duration >= fragment.maxDuration) {
                    fragment.completeRecord()
                }
                AppMethodBeat.o(37804)
            }.subscribe()
        AppMethodBeat.o(37813)
    }

    override fun onAnimationCancel(animation: Animator?) {
    }

    override fun onAnimationRepeat(animation: Animator?) {
    }

    override fun onAnimationStart(animation: Animator?) {
        AppMethodBeat.i(37847)
        fragment.requireView().findViewById<QDUIButton>(ViewIds.mBtnStart).visibility = View.GONE
        fragment.requireView()
            .findViewById<QDUIRoundFrameLayout>(ViewIds.mLayoutAvatar).visibility = View.GONE
        fragment.requireView().findViewById<ImageView>(ViewIds.mIvChangeRole).visibility =
            View.GONE
        val btnStop = fragment.requireView().findViewById<QDUIButton>(ViewIds.mBtnStop)
        val layoutParams = btnStop.layoutParams
        // The start button was set GONE above, but no layout pass has run yet. `getWidth`
        // therefore still returns its last laid-out width, which the stop button copies.
        layoutParams.width = fragment.requireView().findViewById<QDUIButton>(ViewIds.mBtnStart).width
        btnStop.requestLayout()
        btnStop.visibility = View.VISIBLE
        AppMethodBeat.o(37847)
    }
}
