/*
 * Hides the main video view after an AnimView playback finishes, acting as that player's listener.
 * Only completion has an effect: through the stored activity it looks the view up again by id and
 * sets it to GONE. The start, render, destroy and failure callbacks do nothing, and config
 * readiness returns the interface's default.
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

class CardPreviewMainPagHider(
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
        // runOnUiThread runs the block at once when already on the main thread and posts it
        // otherwise, so the hide works whatever thread reports completion.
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
