/*
 * Drives the card reveal from a running float animator. The first frame whose value exceeds 0.1
 * starts badgeAnimator, shows the sweep-light AnimView and, if the downloaded mp4 exists, plays
 * it. When the video completes or fails, the code hops to the UI thread. 166 ms later it moves the
 * banner down 30 dp, shows four text views and calls activity.setCardElementAnimator. 400 ms after
 * that it re-shows the next item's card and badge that CardHideAnimatorListener hid.
 */
package com.jaltelio.QDReader.ui.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.qd.ui.component.widget.banner.QDUIScrollBanner
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.core.config.StoragePaths2
import com.jaltelio.QDReader.core.util.DensityUtil
import com.tencent.matrix.trace.core.AppMethodBeat
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.tencent.qgame.animplayer.util.ScaleType
import java.io.File

class SweepLightUpdateListener(
    alphaAnimation: ObjectAnimator,
    val badgeAnimator: ObjectAnimator,
    val sweepLightPagView: AnimView?,
    val cardContainer: View?,
    animatorSet: AnimatorSet,
    scaleXAnimation: ObjectAnimator,
    scaleYAnimation: ObjectAnimator,
    val activity: CardTenHitPreviewActivity,
    rotationHolder: PropertyValuesHolder,
    scaleXHolder: PropertyValuesHolder,
    scaleYHolder: PropertyValuesHolder
) : ValueAnimator.AnimatorUpdateListener {
    /**
     * Called every frame. The isRunning check keeps the setup from repeating while badgeAnimator
     * plays. It can run again on a later frame if badgeAnimator has stopped and the value is still
     * above 0.1.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        AppMethodBeat.i(34164)
        // The animator must produce Float values or this cast throws. For example, 0.05 does
        // nothing, while 0.2 triggers the setup.
        if (animation.animatedValue as Float > 0.1f){
            if (!badgeAnimator.isRunning){
                badgeAnimator.start()


                // The view is made visible before the file check, so it shows even when no video
                // plays.
                sweepLightPagView?.visibility = View.VISIBLE /*扫光特效*/
                // No separator is inserted between the download path and card_animator.
                val filePath =
                    StoragePaths2.getDownloadPath() + "card_animator" + File.separator + "card_sweep_light.mp4"
                val mp4File = File(filePath)
                // With the file missing, no listener is set, so the banner offset, text views and
                // card re-show below never happen from this path.
                if (mp4File.exists()) {
                    sweepLightPagView!!.setLoop(2)
                    sweepLightPagView!!.setScaleType(ScaleType.CENTER_CROP)

                    sweepLightPagView?.setAnimListener(object : IAnimListener {
                        // Failure takes the same path as completion, so the reveal still happens.
                        override fun onFailed(errorType: Int, errorMsg: String?) {
                            onVideoComplete()
                        }

                        override fun onVideoComplete() {
                            AppMethodBeat.i(32101)
                            // runOnUiThread keeps the view changes on the UI thread, whichever
                            // thread the player calls back on.
                            activity.runOnUiThread {
                                AppMethodBeat.i(32144)
                                // If cardContainer is null, nothing is posted and no later step
                                // runs. The first step lands 166 ms after completion.
                                cardContainer?.postDelayed({
                                    AppMethodBeat.i(35704)
                                    // The offset is 30 dp converted to pixels. Unlike elsewhere,
                                    // these lookups use no safe call.
                                    activity.findViewById<QDUIScrollBanner>(ViewIds.scrollBanner).translationY  = DensityUtil.dpToPx(
                                        30f).toFloat()

                                    activity.findViewById<TextView>(ViewIds.tvPercent).visibility = View.VISIBLE
                                    activity.findViewById<TextView>(ViewIds.tvCardFrom).visibility = View.VISIBLE
                                    activity.findViewById<TextView>(ViewIds.tvSkip).visibility = View.VISIBLE
                                    activity.findViewById<TextView>(ViewIds.tvNext).visibility = View.VISIBLE


                                    // The five views just made visible are handed to the
                                    // activity's own element animation.
                                    activity.setCardElementAnimator(activity.findViewById<QDUIScrollBanner>(ViewIds.scrollBanner),
                                        activity.findViewById<TextView>(ViewIds.tvPercent),
                                        activity.findViewById<TextView>(ViewIds.tvCardFrom),
                                        activity.findViewById<TextView>(ViewIds.tvSkip),
                                        activity.findViewById<TextView>(ViewIds.tvNext))



                                    // Runs 400 ms later, about 566 ms after video completion. It
                                    // restores the same position, currentItem + 1, that the hide
                                    // listeners made invisible.
                                    activity.findViewById<QDUIScrollBanner>(ViewIds.scrollBanner)?.postDelayed({
                                        AppMethodBeat.i(32026)
                                        activity.findViewById<QDUIScrollBanner>(ViewIds.scrollBanner)?.apply {
                                            val currentItem = getViewByPos(this.currentItem + 1)
                                            currentItem?.findViewById<ConstraintLayout>(R.id.cardContainer)?.visibility = View.VISIBLE
                                            currentItem?.findViewById<FrameLayout>(R.id.badgeLayout)?.visibility = View.VISIBLE
                                        }
                                        AppMethodBeat.o(32026)
                                    }, 400L)
                                    AppMethodBeat.o(35704)
                                }, 166L)
                                AppMethodBeat.o(32144)
                            }
                            AppMethodBeat.o(32101)
                        }

                        // Per-frame render, start and destroy events need no handling.
                        override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {

                        }

                        override fun onVideoStart() {

                        }

                        // Defers to the interface's default result.
                        override fun onVideoConfigReady(config: AnimConfig): Boolean {
                            AppMethodBeat.i(32109)
                            var videoConfigReady = super.onVideoConfigReady(config)
                            AppMethodBeat.o(32109)
                            return videoConfigReady
                        }

                        override fun onVideoDestroy() {

                        }
                    })
                    sweepLightPagView?.startPlay(mp4File)
                }

            }
        }
        AppMethodBeat.o(34164)
    }
}
