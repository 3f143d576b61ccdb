/*
 * Drives the book-detail top bar from the app bar's scroll offset and collapse state. On each
 * callback it sets the top bar background alpha from the absolute offset. It fades an overlay
 * layout in once the offset passes 100 and out when it falls back to 100 or below. The activity's
 * mTopBarOverlayVisible flag keeps these animations from being restarted. It then enables
 * pull-to-refresh when expanded and disables it in other states except IDLE. For books with video
 * info, it swaps the back and more icons between plain and y0-tinted versions.
 */
package com.jaltelio.QDReader.ui.activity

import android.content.Context
import android.view.View
import android.view.animation.Animation
import com.google.android.material.appbar.AppBarLayout
import com.layout.smartrefresh.SmartRefreshLayout
import com.qd.ui.component.listener.AppBarStateChangeListener
import com.qd.ui.component.util.ColorHelper
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.widget.windowinset.QDUIApplyWindowInsetsFrameLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * Holds no state of its own; it reads and writes the overlay flag, views and animations owned by
 * the activity it is given.
 */
internal class AppBarListener(
    private val activity: QDBookDetailActivity,
    context: Context?
) : AppBarStateChangeListener(context) {
    override fun onStateChanged(appBarLayout: AppBarLayout, state: State, offset: Int) {
        AppMethodBeat.i(33795)
        // Taking the absolute value makes both the alpha and the threshold below independent of
        // the offset's sign.
        val alphaFraction = ColorHelper.toAlphaFraction(Math.abs(offset), 100, 220)
        activity.findViewById<QDUIApplyWindowInsetsFrameLayout>(ViewIds.topBarLayout).background
            .alpha = alphaFraction
        if (Math.abs(offset) > 100) {
            // The flag is set in onAnimationStart rather than here, so the overlay is made visible
            // and marked visible at the same moment.
            if (!activity.mTopBarOverlayVisible) {
                // The fade-in animation object belongs to the activity and is shared, so its
                // listener is replaced each time before starting.
                activity.fadeInAnimation.setAnimationListener(object :
                    Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                        AppMethodBeat.i(34081)
                        activity.mTopBarOverlayLayout.visibility = View.VISIBLE
                        activity.mTopBarOverlayVisible = true
                        AppMethodBeat.o(34081)
                    }

                    // Nothing happens at the end, so the overlay stays visible until the fade-out
                    // branch runs.
                    override fun onAnimationEnd(animation: Animation?) {
                    }

                    override fun onAnimationRepeat(animation: Animation?) {}
                })
                activity.mTopBarOverlayLayout.startAnimation(activity.fadeInAnimation)
            }
        } else {
            // The flag is cleared as the fade-out starts, so later callbacks don't restart it.
            if (activity.mTopBarOverlayVisible) {
                activity.mTopBarOverlayVisible = false
                activity.fadeOutAnimation.setAnimationListener(object :
                    Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}
                    override fun onAnimationEnd(animation: Animation?) {
                        AppMethodBeat.i(33272)
                        // If a fade-in set the flag back to true before this fade-out ended, the
                        // overlay is left visible instead of being hidden.
                        if (!activity.mTopBarOverlayVisible) {
                            activity.mTopBarOverlayLayout.visibility = View.GONE
                            activity.mTopBarOverlayVisible = false
                        }
                        AppMethodBeat.o(33272)
                    }

                    override fun onAnimationRepeat(animation: Animation?) {}
                })
                activity.mTopBarOverlayLayout.startAnimation(activity.fadeOutAnimation)
            }
        }
        // This runs after the alpha update above, so state-specific settings override it.
        when (state) {
            State.EXPANDED -> {
                // When fully expanded, the background is forced transparent whatever alpha the
                // offset gave above.
                activity.findViewById<QDUIApplyWindowInsetsFrameLayout>(
                    ViewIds.topBarLayout
                ).background.alpha = 0
                activity.findViewById<SmartRefreshLayout>(
                    ViewIds.smartRefreshLayout
                ).setEnabled(true)
                // The icons change only when book detail, base info and video info are all
                // present; any null in the chain leaves them as they are.
                if (activity.mBookDetail?.getBaseBookInfo()?.getBookVideoInfo() != null) {
                    activity.ivBack.setImageResource(R.drawable.vector_zuojiantou)
                    activity.ivMore.setImageResource(R.drawable.vector_gengduo)
                }
            }
            State.COLLAPSED -> {
                activity.findViewById<SmartRefreshLayout>(
                    ViewIds.smartRefreshLayout
                ).setEnabled(false)
                if (activity.mBookDetail?.getBaseBookInfo()?.getBookVideoInfo() != null) {
                    // When collapsed, both icons are tinted with y0, while the expanded branch
                    // restores the untinted resources.
                    activity.ivBack.setImageDrawable(
                        DrawableTintHelper.getTintedDrawableByRes(
                            activity,
                            R.drawable.vector_zuojiantou,
                            R.color.y0
                        )
                    )
                    activity.ivMore.setImageDrawable(
                        DrawableTintHelper.getTintedDrawableByRes(
                            activity,
                            R.drawable.vector_gengduo,
                            R.color.y0
                        )
                    )
                }
            }
            // IDLE leaves the refresh layout's enabled state as the last EXPANDED or COLLAPSED
            // callback left it.
            State.IDLE -> {}
            else -> activity.findViewById<SmartRefreshLayout>(
                    ViewIds.smartRefreshLayout
                ).setEnabled(false)
        }
        AppMethodBeat.o(33795)
    }

}
