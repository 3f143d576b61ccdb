/*
 * Drives the look of the role detail screen's top bar from the app bar's collapse offset and
 * state. On every callback, the bar's background alpha is set from the absolute offset. A
 * translucent overlay fades in once the offset passes 100 pixels and fades out below that. The
 * activity's `mTopBarOverlayVisible` flag, which both paths read and write, keeps a fade from
 * restarting on every scroll event. The title and the showcase PAG animation are then shown or
 * stopped according to the state.
 */
package com.jaltelio.QDReader.ui.activity

import android.content.Context
import android.view.View
import android.view.animation.Animation
import com.dev.component.pag.PAGWrapperView
import com.google.android.material.appbar.AppBarLayout
import com.qd.ui.component.listener.AppBarStateChangeListener
import com.qd.ui.component.util.ColorHelper
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout
import com.qd.ui.component.widget.windowinset.QDUIApplyWindowInsetsFrameLayout
import com.jaltelio.QDReader.ViewIds
import com.tencent.matrix.trace.core.AppMethodBeat

class RoleDetailAppBarListener(private val activity: QDRoleDetailActivity, context: Context?) :
    AppBarStateChangeListener(context) {
    override fun onStateChanged(appBarLayout: AppBarLayout, state: State, verticalOffset: Int) {
        AppMethodBeat.i(31966)
        // Top bar background alpha follows the scroll offset
        val alphaFraction = ColorHelper.toAlphaFraction(Math.abs(verticalOffset), 100, 220)
        val topBarLayout =
            activity.findViewById<QDUIApplyWindowInsetsFrameLayout>(ViewIds.topBarLayout)
        // This alpha is applied first, but the EXPANDED branch below then forces it back to 0.
        topBarLayout.background.alpha =
            alphaFraction
        // An offset of -150 gives an absolute value of 150, which is above 100, so the fade-in
        // path is taken; an offset of -80 takes the fade-out path.
        if (Math.abs(verticalOffset) > 100) {
            if (!activity.mTopBarOverlayVisible) {
                activity.fadeInAnimation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                        AppMethodBeat.i(35340)
                        activity.mTopBarOverlayLayout.visibility = View.VISIBLE
                        // The flag is set when the fade actually starts, so later scroll events
                        // past the threshold skip the guard above.
                        activity.mTopBarOverlayVisible = true
                        AppMethodBeat.o(35340)
                    }

                    override fun onAnimationEnd(animation: Animation?) {}
                    override fun onAnimationRepeat(animation: Animation?) {}
                })
                activity.mTopBarOverlayLayout.startAnimation(activity.fadeInAnimation)
            }
        } else {
            if (activity.mTopBarOverlayVisible) {
                // The flag is cleared before the fade-out starts, so a fade-in that begins
                // meanwhile can set it again.
                activity.mTopBarOverlayVisible = false
                activity.fadeOutAnimation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}
                    override fun onAnimationEnd(animation: Animation?) {
                        AppMethodBeat.i(34502)
                        // If a fade-in has set the flag again before this fade-out ends, the
                        // overlay is left visible instead of being hidden.
                        if (!activity.mTopBarOverlayVisible) {
                            activity.mTopBarOverlayLayout.visibility = View.GONE
                        }
                        AppMethodBeat.o(34502)
                    }

                    override fun onAnimationRepeat(animation: Animation?) {}
                })
                activity.mTopBarOverlayLayout.startAnimation(activity.fadeOutAnimation)
            }
        }
        when (state) {
            State.EXPANDED -> {
                run {
                    // When fully expanded, the bar background becomes fully transparent and the
                    // title is shown.
                    activity.findViewById<QDUIApplyWindowInsetsFrameLayout>(ViewIds.topBarLayout).getBackground().setAlpha(
                        0
                    )
                    activity.tvTitle.visibility = View.VISIBLE
                }
            }
            State.COLLAPSED -> {
                activity.tvTitle.visibility = View.GONE
                // The showcase is stopped and both its views are hidden only while it is playing;
                // a stopped showcase is left as it is.
                if (activity.findViewById<PAGWrapperView>(ViewIds.showCasePagView).isPlaying()) {
                    activity.findViewById<PAGWrapperView>(ViewIds.showCasePagView)
                        .stopPlayback()
                    activity.findViewById<QDUIRoundFrameLayout>(ViewIds.showCasePagLayout).visibility =
                        View.GONE
                    activity.findViewById<PAGWrapperView>(ViewIds.showCasePagView).visibility =
                        View.GONE
                }
            }
            else -> {
                // Any other state is handled like COLLAPSED: the title is hidden and a playing
                // showcase is stopped and hidden.
                activity.tvTitle.visibility = View.GONE
                if (activity.findViewById<PAGWrapperView>(ViewIds.showCasePagView).isPlaying()) {
                    activity.findViewById<PAGWrapperView>(ViewIds.showCasePagView)
                        .stopPlayback()
                    activity.findViewById<QDUIRoundFrameLayout>(ViewIds.showCasePagLayout).visibility =
                        View.GONE
                    activity.findViewById<PAGWrapperView>(ViewIds.showCasePagView).visibility =
                        View.GONE
                }
            }
        }
        AppMethodBeat.o(31966)
    }
}
