/*
 * Shows a day or night theme transition animation in a separate window above the activity, then
 * removes that window when the animation ends or is cancelled. playThemeTransition drives the
 * flow: it attaches the overlay frame through the activity's WindowManager, lazily builds one
 * centered animation view inside it, sets the asset for the requested mode, swaps in a fresh
 * listener and replays. Only the attachment is toggled, while the frame, params and animation view
 * are kept for later calls. The attached flag records whether addView succeeded and guards both
 * adding and removing.
 */
package com.jaltelio.QDReader.component.app.theme

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import com.dev.component.pag.PAGWrapperView
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.res.ViewIds
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * 主题切换覆盖层，在窗口上层播放日夜主题切换的 PAG 动画，动画结束或取消后移除覆盖层。
 */
class ThemeSwitchOverlay @JvmOverloads constructor(
    private val activity: Activity,
    private val windowType: Int = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL
) {
    /**
     * Created once in addOverlayView and kept afterwards; it stays null until the activity window
     * has a token.
     */
    private var overlayLayout: FrameLayout? = null
    private var overlayParams: WindowManager.LayoutParams? = null
    /**
     * Set only after addView succeeds and cleared only after removeViewImmediate succeeds, so a
     * thrown exception leaves it unchanged.
     */
    private var attached = false
    private var pagView: PAGWrapperView? = null
    /**
     * Held so the next playback can unregister the previous listener before adding its own,
     * keeping one listener on the view.
     */
    private var animatorListener: android.animation.Animator.AnimatorListener? = null

    @SuppressLint("NewApi")
    private fun addOverlayView() {
        AppMethodBeat.i(118462)
        val decorView = activity.window.decorView
        // Without a decor window token the sub-panel cannot be added, so nothing is built; on a
        // first call overlayLayout stays null and playThemeTransition skips playback.
        if (decorView.windowToken == null || activity.isFinishing) {
            AppMethodBeat.o(118462)
            return
        }
        if (overlayLayout == null) {
            overlayLayout = FrameLayout(activity)
            // The window type, TYPE_APPLICATION_SUB_PANEL by default, is tied to the decor view's
            // token, so the overlay belongs to this activity's window.
            overlayParams = WindowManager.LayoutParams(windowType).apply {
                token = decorView.windowToken
                format = PixelFormat.TRANSLUCENT
                // Not focusable and not touchable, so input goes to the activity underneath while
                // the animation plays.
                flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    flags = (flags or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                            or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    flags = flags or WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    try {
                        layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                    } catch (e: Exception) {
                        Logger.w("NightDayThemeHelper", "no layoutInDisplayCutoutMode field.")
                    } catch (error: NoSuchFieldError) {
                        Logger.w("NightDayThemeHelper", error.toString())
                    }
                }
            }
        }
        overlayLayout?.let { layout ->
            if (!attached && !ViewCompat.isAttachedToWindow(layout)) {
                try {
                    activity.windowManager.addView(layout, overlayParams)
                    attached = true
                } catch (e: Exception) {
                }
            }
        }
        AppMethodBeat.o(118462)
    }

    /**
     * Builds the animation view once, 240dp square and centered in the frame, and returns the
     * cached instance afterwards.
     */
    private fun getOrCreatePagView(layout: FrameLayout): PAGWrapperView {
        AppMethodBeat.i(118475)
        if (pagView == null) {
            val viewId = ViewIds.animation_theme_transform
            pagView = layout.findViewById(viewId)
            pagView = PAGWrapperView(layout.context).apply {
                id = viewId
                // A finite repeat count lets playback end, which fires the listener that removes
                // the overlay.
                setRepeatCount(1)
            }
            layout.addView(
                pagView,
                FrameLayout.LayoutParams(
                    DensityUtil.dpToPx(240f),
                    DensityUtil.dpToPx(240f)
                ).apply { gravity = Gravity.CENTER }
            )
        }
        // If pagView were null, the trace pair is closed before the exception is thrown.
        val view = pagView ?: throw NullPointerException("null cannot be cast to non-null type com.dev.component.pag.PAGWrapperView").also {
            AppMethodBeat.o(118475)
        }
        AppMethodBeat.o(118475)
        return view
    }

    private fun removeOverlayView() {
        AppMethodBeat.i(118467)
        // Removes the frame only when this object attached it and it is still in the window; on
        // failure attached stays true.
        if (overlayLayout != null && attached && ViewCompat.isAttachedToWindow(overlayLayout!!)) {
            try {
                activity.windowManager.removeViewImmediate(overlayLayout)
                attached = false
            } catch (e: Exception) {
            }
        }
        AppMethodBeat.o(118467)
    }

    init {
        AppMethodBeat.i(118482)
        AppMethodBeat.o(118482)
    }

    /**
     * Each call reattaches the overlay if needed, picks the night or day asset from isNightMode,
     * and restarts playback.
     */
    fun playThemeTransition(isNightMode: Boolean) {
        AppMethodBeat.i(118450)
        addOverlayView()
        overlayLayout?.let { layout ->
            val view = getOrCreatePagView(layout)
            view.setPagFilePath(if (isNightMode) "pag/theme_night.pag" else "pag/theme_day.pag")
            // Drops the previous call's listener first; on the first call animatorListener is
            // still null.
            view.removeAnimatorListener(animatorListener)
            // Both end and cancel remove the overlay, so an interrupted animation also clears the
            // window.
            animatorListener = object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: android.animation.Animator) {
                    AppMethodBeat.i(134443)
                    super.onAnimationCancel(animation)
                    removeOverlayView()
                    AppMethodBeat.o(134443)
                }

                override fun onAnimationEnd(animation: android.animation.Animator) {
                    AppMethodBeat.i(134445)
                    super.onAnimationEnd(animation)
                    removeOverlayView()
                    AppMethodBeat.o(134445)
                }
            }.also { listener ->
                view.addAnimatorListener(listener)
            }
            // The overlay remains in the window until one of the listener callbacks runs.
            view.replay()
        }
        AppMethodBeat.o(118450)
    }
}
