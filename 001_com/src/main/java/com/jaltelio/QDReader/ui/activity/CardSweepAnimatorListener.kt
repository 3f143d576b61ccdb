/*
 * Starts the sweep-light stage of the card preview once a driving value animation passes 0.1. At
 * that point it starts the badge animator, shows the main AnimView and plays a downloaded mp4 with
 * loop set to 2, cropped to fill. When the video completes, it waits 366 ms, then shows the
 * banner's text and buttons and hands them to the activity's element animator. After another 400
 * ms it shows the icons of the page after the current one.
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
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.tencent.qgame.animplayer.util.ScaleType

import java.io.File

class CardSweepAnimatorListener(
    animator: ObjectAnimator,
    badgeAnimator: ObjectAnimator?,
    mainPagView: AnimView,
    rootView: View,
    set: AnimatorSet,
    animator1: ObjectAnimator?,
    animator2: ObjectAnimator,
    activity: CardTenHitPreviewActivity,
    iconSlideUpAnimator: PropertyValuesHolder?,
    badgeSlideUpAnimator: PropertyValuesHolder?,
    badgeLeftUpAnimator: PropertyValuesHolder?
) : ValueAnimator.AnimatorUpdateListener {
    /**
     * Nullable here, but it is dereferenced with !! on the first update above 0.1, so a null badge
     * animator throws at that point.
     */
    private val badgeAnimator: ObjectAnimator? = badgeAnimator
    private val mainPagView: AnimView = mainPagView
    private val activity: CardTenHitPreviewActivity = activity
    private val rootView: View = rootView

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        // The driving animator must produce Float values; any other type makes this cast throw.
        val value = valueAnimator.animatedValue as Float
        // Frames at or below 0.1 do nothing. For example, 0.05 is skipped, while 0.15 can start
        // the stage.
        if (value > 0.1f) {
            // The running badge animator is the only guard: later frames are skipped while it
            // runs, but once it stops, a further update above 0.1 repeats the whole setup.
            if (!badgeAnimator!!.isRunning) {
                //光效闪过气泡消失
                badgeAnimator.start()
                mainPagView.visibility = View.VISIBLE
                // No separator is added before card_animator, so the download path must already
                // end with one.
                val file = File(StoragePaths2.getDownloadPath() + "card_animator" + File.separator + "card_sweep_light.mp4")
                mainPagView.setLoop(2)
                mainPagView.scaleType = ScaleType.CENTER_CROP
                // The listener is attached before startPlay, so the callbacks are in place when
                // playback begins.
                mainPagView.setAnimListener(object : IAnimListener {
                    override fun onFailed(errorType: Int, errorMsg: String?) {

                    }

                    override fun onVideoStart() {
                    }

                    override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {

                    }

                    override fun onVideoComplete() {
                        activity.runOnUiThread(Runnable {
                            // The 366 ms delay is counted from when this UI-thread block runs,
                            // through the root view's message queue.
                            rootView.postDelayed(Runnable {
                                //显示内容区域大文字
                                activity.findViewById<QDUIScrollBanner>(ViewIds.scrollBanner).translationY = DensityUtil.dpToPx(30f).toFloat()
                                activity.findViewById<TextView>(ViewIds.tvPercent).visibility = View.VISIBLE
                                activity.findViewById<TextView>(ViewIds.tvCardFrom).visibility = View.VISIBLE

                                activity.findViewById<TextView>(ViewIds.tvSkip).visibility = View.VISIBLE
                                activity.findViewById<TextView>(ViewIds.tvNext).visibility = View.VISIBLE
                                activity.setCardElementAnimator(
                                    activity.findViewById(ViewIds.scrollBanner),
                                    activity.findViewById(ViewIds.tvPercent),
                                    activity.findViewById(ViewIds.tvCardFrom),
                                    activity.findViewById(ViewIds.tvSkip),
                                    activity.findViewById(ViewIds.tvNext)
                                )

                                //小图标渐显
                                activity.findViewById<QDUIScrollBanner>(ViewIds.scrollBanner)?.postDelayed(Runnable {
                                    activity.findViewById<QDUIScrollBanner>(ViewIds.scrollBanner)?.run {
                                        // The target page is currentItem + 1, so with currentItem
                                        // 0 the page at position 1 is revealed. If that page has
                                        // no view, nothing is shown.
                                        if (this.getViewByPos(activity.findViewById<QDUIScrollBanner>(ViewIds.scrollBanner).currentItem + 1) != null) {
                                            activity.findViewById<QDUIScrollBanner>(ViewIds.scrollBanner)
                                                ?.getViewByPos(activity.findViewById<QDUIScrollBanner>(ViewIds.scrollBanner).currentItem + 1)
                                                ?.apply {
                                                    findViewById<ConstraintLayout>(R.id.cardContainer)?.visibility =
                                                        View.VISIBLE
                                                    findViewById<FrameLayout>(R.id.badgeLayout)?.visibility =
                                                        View.VISIBLE
                                                }
                                        }
                                    }
                                },400)
                            }, 366)
                        })
                    }

                    override fun onVideoDestroy() {

                    }

                    override fun onVideoConfigReady(config: AnimConfig): Boolean {
                        return super.onVideoConfigReady(config)
                    }
                })

                // If the file is missing, playback never starts and completion never fires. The
                // main view stays VISIBLE, and the text, buttons and icons stay hidden.
                if (file.exists()) {
                    mainPagView.startPlay(file)
                }
            }
        }
    }

}
