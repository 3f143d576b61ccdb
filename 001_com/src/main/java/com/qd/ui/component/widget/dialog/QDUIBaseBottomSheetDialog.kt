/*
 * Hosts a dialog's content inside a sheet driven by BottomSheetBehavior, so it rises from the
 * bottom and can be swiped away. All three setContentView overloads go through wrapInBottomSheet.
 * That method inflates a shared container and attaches the caller's view to the sheet. It also
 * routes outside taps, the accessibility dismiss action and the hidden state to cancel().
 * mCancelable is the shared switch: setCancelable and setCanceledOnTouchOutside update it, and
 * setCancelable also updates the behavior's hideable flag once the behavior exists. A theme id of
 * 0 is resolved through getThemeResId before the superclass is built.
 */
package com.qd.ui.component.widget.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.qd.ui.component.util.ColorUtil
import com.qd.ui.component.R
import com.qd.ui.component.util.ComponentLog
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.tencent.matrix.trace.core.AppMethodBeat

open class QDUIBaseBottomSheetDialog : AppCompatDialog {

    /**
     * Holds the value last passed to setCanceledOnTouchOutside and starts as true; only the
     * outside-tap check reads it.
     */
    private var mCanceledOnTouchOutside = true
    private var mCanceledOnTouchOutsideSet = false
    /**
     * Drives the sheet's hideable flag, the outside-tap cancel and whether the accessibility
     * dismiss action is offered.
     */
    private var mCancelable = true
    /**
     * Assigned only in wrapInBottomSheet, so it exists only after a setContentView call; onStart
     * and setCancelable check isInitialized first, and setPeekHeight needs setContentView to have
     * run.
     */
    private lateinit var behavior: BottomSheetBehavior<FrameLayout>
    /**
     * One callback instance per dialog, handed to the behavior each time the content is wrapped.
     */
    private val mBottomSheetCallback: BottomSheetBehavior.BottomSheetCallback = HideOnCollapseCallback(this)

    /**
     * Turns a swipe that hides the sheet into a dialog cancel, so the window closes and cancel
     * listeners run instead of the dialog staying open with the sheet off screen.
     */
    class HideOnCollapseCallback(private val dialog: QDUIBaseBottomSheetDialog) : BottomSheetBehavior.BottomSheetCallback() {

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            AppMethodBeat.i(120588)
            // The sheet can only reach STATE_HIDDEN while the behavior is hideable, which follows
            // mCancelable.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dialog.cancel()
            }
            AppMethodBeat.o(120588)
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            AppMethodBeat.i(120591)
            // Do nothing
            AppMethodBeat.o(120591)
        }
    }

    /**
     * A touch listener that consumes every touch so it does not reach the views below it.
     *
     *
     * This is set on the bottom sheet in [wrapInBottomSheet].
     */
    class ConsumeTouchListener : View.OnTouchListener {
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            return true
        }

        companion object {
            /**
             * The listener holds no state, so a single shared instance serves every sheet.
             */
            val CONSUME_TOUCH: ConsumeTouchListener = ConsumeTouchListener().apply {
                AppMethodBeat.i(100704)
                AppMethodBeat.o(100704)
            }
        }
    }

    init {
        // Runs after the superclass constructor and before each constructor body; the sheet
        // supplies all visible content, so the window title is removed.
        supportRequestWindowFeature(android.view.Window.FEATURE_NO_TITLE)
    }

    /**
     * Passing 0 makes the theme come from getThemeResId.
     */
    constructor(context: Context?) : this(context, 0)

    constructor(context: Context?, theme: Int) : super(context, context?.let { getThemeResId(it, theme) }!!) {
        AppMethodBeat.i(84356)
        AppMethodBeat.o(84356)
    }

    /**
     * Takes the cancelable flag as given and records it, so the sheet's hideable state matches it
     * when the content is wrapped.
     */
    constructor(context: Context?, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(context, cancelable, cancelListener) {
        AppMethodBeat.i(84357)
        mCancelable = cancelable
        AppMethodBeat.o(84357)
    }

    /**
     * Returns the setCanceledOnTouchOutside value, which is true when that setter was never
     * called.
     */
    private fun shouldWindowCloseOnTouchOutside(): Boolean {
        if (!mCanceledOnTouchOutsideSet) {
            mCanceledOnTouchOutsideSet = true
        }
        return mCanceledOnTouchOutside
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun wrapInBottomSheet(layoutResId: Int, view: View?, params: ViewGroup.LayoutParams?): View {
        AppMethodBeat.i(84343)
        val container = View.inflate(context, R.layout.dialog_base_bottom_sheet, null)
        val coordinator = container.findViewById<CoordinatorLayout>(R.id.coordinator)
        // 适配xml中通过resId加载的根布局
        var newView = view
        if (layoutResId != 0 && newView == null) {
            newView = layoutInflater.inflate(layoutResId, coordinator, false)
        }
        val bottomSheet = coordinator.findViewById<FrameLayout>(R.id.base_bottom_sheet)
        // BottomSheetBehavior.from throws unless the sheet is a direct CoordinatorLayout child
        // with a BottomSheetBehavior in its layout params.
        behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.setBottomSheetCallback(mBottomSheetCallback)
        // Hideable follows cancelability, so a dialog that is not cancelable cannot be swiped
        // away.
        behavior.setHideable(mCancelable)

        if (params == null) {
            bottomSheet.addView(newView)
        } else {
            bottomSheet.addView(newView, params)
        }
        // A click on the area outside the sheet cancels the dialog when allowed
        coordinator.findViewById<View>(R.id.touch_outside).setOnClickListener { v ->
            AppMethodBeat.i(81264)
            // isShowing skips taps that arrive after the dialog is already gone.
            if (mCancelable && isShowing && shouldWindowCloseOnTouchOutside()) {
                cancel()
            }
            AppClickTracker.trackClick(v)
            AppMethodBeat.o(81264)
        }
        // Handle accessibility events
        ViewCompat.setAccessibilityDelegate(bottomSheet, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                AppMethodBeat.i(83801)
                super.onInitializeAccessibilityNodeInfo(host, info)
                // Dismiss is offered to accessibility services only while the dialog is
                // cancelable.
                if (mCancelable) {
                    info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS)
                    info.isDismissable = true
                } else {
                    info.isDismissable = false
                }
                AppMethodBeat.o(83801)
            }

            override fun performAccessibilityAction(
                host: View,
                action: Int,
                args: Bundle?
            ): Boolean {
                AppMethodBeat.i(83806)
                // Handled here so the dismiss goes through cancel() and its listener; every other
                // action falls through to the default handling.
                if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS && mCancelable) {
                    cancel()
                    AppMethodBeat.o(83806)
                    return true
                }
                val result = super.performAccessibilityAction(host, action, args)
                AppMethodBeat.o(83806)
                return result
            }
        })
        // Consuming touches on the sheet keeps taps inside it from falling through to
        // touch_outside beneath and cancelling the dialog.
        bottomSheet.setOnTouchListener(ConsumeTouchListener.CONSUME_TOUCH)
        AppMethodBeat.o(84343)

        return container
    }

    /**
     * Exceptions from the platform dismiss are logged and swallowed, so callers never see them.
     */
    override fun dismiss() {
        AppMethodBeat.i(84353)
        try {
            super.dismiss()
        } catch (e: Exception) {
            ComponentLog.logException(e)
        }
        AppMethodBeat.o(84353)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(84326)
        super.onCreate(savedInstanceState)
        // Clearing translucent status and drawing system bar backgrounds lets the window paint the
        // navigation bar color set below. MATCH_PARENT sizing lets the coordinator cover the
        // screen, so outside taps land on touch_outside.
        val window = window
        if (window != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            // 修改Navigator颜色
            window.navigationBarColor = ColorUtil.getColor(R.color.navBarBackground_bw_white)
        }
        AppMethodBeat.o(84326)
    }

    /**
     * Each start resets the sheet to collapsed, so a dialog shown again opens at its peek height,
     * not its last state.
     */
    override fun onStart() {
        AppMethodBeat.i(84338)
        super.onStart()
        if (::behavior.isInitialized) {
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
        AppMethodBeat.o(84338)
    }

    /**
     * Super runs first so the platform flag always updates. The hideable flag changes only when
     * the value differs and the behavior exists; earlier calls are picked up when the content is
     * wrapped.
     */
    override fun setCancelable(cancelable: Boolean) {
        AppMethodBeat.i(84337)
        super.setCancelable(cancelable)
        if (mCancelable != cancelable) {
            mCancelable = cancelable
            if (::behavior.isInitialized) {
                behavior.setHideable(cancelable)
            }
        }
        AppMethodBeat.o(84337)
    }

    /**
     * Turning outside-touch cancel on also makes the dialog cancelable, matching the platform
     * Dialog; turning it off leaves mCancelable as it was.
     */
    override fun setCanceledOnTouchOutside(cancel: Boolean) {
        AppMethodBeat.i(84340)
        super.setCanceledOnTouchOutside(cancel)
        if (cancel && !mCancelable) {
            mCancelable = true
        }
        mCanceledOnTouchOutside = cancel
        mCanceledOnTouchOutsideSet = true
        AppMethodBeat.o(84340)
    }

    override fun setContentView(@LayoutRes layoutResId: Int) {
        AppMethodBeat.i(84328)
        // Each overload hands the window the wrapped container rather than the raw content.
        super.setContentView(wrapInBottomSheet(layoutResId, null, null))
        AppMethodBeat.o(84328)
    }

    override fun setContentView(view: View) {
        AppMethodBeat.i(84333)
        super.setContentView(wrapInBottomSheet(0, view, null))
        AppMethodBeat.o(84333)
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams?) {
        AppMethodBeat.i(84334)
        super.setContentView(wrapInBottomSheet(0, view, params))
        AppMethodBeat.o(84334)
    }

    fun setPeekHeight(peekHeight: Int) {
        AppMethodBeat.i(84355)
        // Must follow setContentView, since the behavior is created there.
        behavior.peekHeight = peekHeight
        AppMethodBeat.o(84355)
    }

    /**
     * Like dismiss, failures in show are logged and swallowed, so the caller gets no exception and
     * the dialog may simply not appear.
     */
    override fun show() {
        AppMethodBeat.i(84350)
        try {
            super.show()
        } catch (e: Exception) {
            ComponentLog.logException(e)
        }
        AppMethodBeat.o(84350)
    }

    companion object {
        /**
         * Returns the given theme, or the bottom sheet dialog theme of the context when it is 0.
         */
        @SuppressLint("PrivateResource")
        @JvmStatic
        fun getThemeResId(context: Context, theme: Int): Int {
            AppMethodBeat.i(77329)
            var themeId = theme
            if (themeId == 0) {
                // If the provided theme is 0, then retrieve the bottomSheetDialogTheme from our theme
                val outValue = TypedValue()
                // With resolveRefs true the attribute is followed to its final value, so
                // resourceId is the style itself.
                if (context.theme.resolveAttribute(
                        R.attr.bottomSheetDialogTheme, outValue, true)) {
                    themeId = outValue.resourceId
                } else {
                    // bottomSheetDialogTheme is not provided; we default to QDUIBottomSheetDialog
                    themeId = R.style.QDUIBottomSheetDialog
                }
            }
            AppMethodBeat.o(77329)

            return themeId
        }
    }
}
