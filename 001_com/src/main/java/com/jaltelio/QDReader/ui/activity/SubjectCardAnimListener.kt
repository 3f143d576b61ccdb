/*
 * Responds to animation player callbacks for the subject card screen. When the video completes, it
 * shows the ten-call tip animator. When the final frame renders, it updates the new-user badge
 * from the card's flags. All view work is wrapped in runOnUiThread, so it runs on the main thread
 * whatever thread delivers the callback.
 */
package com.jaltelio.QDReader.ui.activity

import android.view.View
import android.widget.ImageView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.repository.entity.SubjectCard
import com.tencent.matrix.trace.core.AppMethodBeat
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.inter.IAnimListener
import java.io.File

class SubjectCardAnimListener(private val card: SubjectCard,
                              dir: File,
                              private val activity: SubjectCardMainActivity) : IAnimListener {

    override fun onVideoComplete() {
        AppMethodBeat.i(34477)
        activity.runOnUiThread {
            AppMethodBeat.i(33277)
            activity.showTenCallTipAnimator()
            AppMethodBeat.o(33277)
        }
        AppMethodBeat.o(34477)
    }

    override fun onVideoConfigReady(config: AnimConfig): Boolean {
        AppMethodBeat.i(34493)
        // This simply returns the interface's default result.
        val onVideoConfigReady = super.onVideoConfigReady(config)
        AppMethodBeat.o(34493)
        return onVideoConfigReady
    }

    override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {
        AppMethodBeat.i(34489)
        // The badge logic runs only when frameIndex equals totalFrames. A null config never
        // matches, so nothing happens.
        if (config?.totalFrames == frameIndex) {
            activity.runOnUiThread {
                AppMethodBeat.i(32175)
                // The badge changes only while it is visible. isNewUser takes priority over
                // isFirstReBuy.
                if (activity.findViewById<ImageView>(ViewIds.newUserHolder).visibility == View.VISIBLE) {
                    if (card.isNewUser == 1) {
                        activity.findViewById<ImageView>(ViewIds.newUserHolder).setImageResource(R.drawable.ahp)
                    } else if (card.isFirstReBuy == 1) {
                        activity.findViewById<ImageView>(ViewIds.newUserHolder).setImageResource(R.drawable.ahs)
                    } else {//都不满足
                        activity.findViewById<ImageView>(ViewIds.newUserHolder).visibility = View.GONE
                    }
                }
                AppMethodBeat.o(32175)
            }
        }
        AppMethodBeat.o(34489)
    }

    /**
     * Start, destroy and failure callbacks are left empty, so a failed animation skips both the
     * badge update and the tip.
     */
    override fun onVideoStart() {

    }

    override fun onVideoDestroy() {

    }

    override fun onFailed(errorType: Int, errorMsg: String?) {

    }
}
