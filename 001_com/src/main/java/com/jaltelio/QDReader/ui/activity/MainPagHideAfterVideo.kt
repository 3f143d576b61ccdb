/*
 * Acts as an AnimView listener that removes the main video view from the layout once playback
 * completes. The completion callback fetches the view by id through the stored activity and sets
 * it to GONE, so it needs no reference to the player itself. Start, render, destroy and failure do
 * nothing, and config readiness keeps the interface's default answer.
 */
package com.jaltelio.QDReader.ui.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import com.jaltelio.QDReader.ViewIds
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.inter.IAnimListener

class MainPagHideAfterVideo(
    animator: ObjectAnimator,
    badgeAnimator: ObjectAnimator,
    mainPagView: AnimView,
    rootView: View,
    set: AnimatorSet,
    animator1: ObjectAnimator?,
    animator2: ObjectAnimator,
    activity: CardTenHitPreviewActivity,
    iconSlideUpAnimator: PropertyValuesHolder?,
    badgeSlideUpAnimator: PropertyValuesHolder?,
    badgeLeftUpAnimator: PropertyValuesHolder?
) : IAnimListener {

    private val activity: CardTenHitPreviewActivity = activity
    override fun onVideoStart() {

    }

    override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {

    }

    override fun onVideoComplete() {
        // runOnUiThread runs the block immediately on the main thread or posts it there, so the
        // visibility change never happens on the player's callback thread.
        activity.runOnUiThread(Runnable {
            //播放结束
            val mainPagView = activity.findViewById<AnimView>(ViewIds.mainPagView)
            mainPagView.visibility = View.GONE
        })
    }

    override fun onVideoDestroy() {

    }

    override fun onFailed(errorType: Int, errorMsg: String?) {

    }

    override fun onVideoConfigReady(config: AnimConfig): Boolean {
        return super.onVideoConfigReady(config)
    }
}
