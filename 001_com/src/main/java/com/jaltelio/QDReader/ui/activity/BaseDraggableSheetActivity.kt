/*
 * Shows a bottom-sheet style screen whose drag layout, content list, header, footer and top blank
 * strip come from draggable_sheet_container_layout. onCreate fixes the orientation from the user
 * setting, loads that layout, lets it draw under a transparent status bar by moving the content
 * root into an insets-applying frame, and then runs initView and initListener, which look those
 * views up by id. Drag callbacks either finish the activity or call the empty hooks
 * onAutoBackEvent and onPullDownEvent, which subclasses override. Subclasses set mShowIndicator
 * before initHeaderView, and animateBackground before the delayed background task runs.
 */
package com.jaltelio.QDReader.ui.activity

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.QDUIRoundImageView
import com.qd.ui.component.widget.windowinset.QDUIApplyWindowInsetsFrameLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.ui.view.draggableview.DragCallback
import com.jaltelio.QDReader.ui.view.draggableview.DraggableQDRecyclerView
import com.jaltelio.QDReader.ui.view.draggableview.DraggableView
import com.tencent.matrix.trace.core.AppMethodBeat
import app.skin.SkinManager2
import java.util.HashMap

abstract class BaseDraggableSheetActivity: BaseActivity() {
    var mShowIndicator = false
    var animateBackground = false
    private var mIsLandScape = false

    /**
     * Auto orientation is switched off before super.onCreate, so that this method sets the
     * orientation itself just below.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        //先禁用自动设置方向
        setIsAutoSetRequestedOrientation(false)
        super.onCreate(savedInstanceState)
        setSwipeBackEnable(false)
        if (intent != null) {
            // A screenOrientation value of 2 gives landscape, and any other value gives portrait;
            // a null intent also falls back to portrait.
            mIsLandScape = QDReaderUserSetting.getInstance().screenOrientation == 2
            setRequestedOrientation(if (mIsLandScape) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        setContentView(R.layout.draggable_sheet_container_layout)

        //内容延伸到状态栏下，状态栏透明
        val decorView = window.decorView
        // LAYOUT_FULLSCREEN together with LAYOUT_STABLE lets the layout extend beneath the status
        // bar, and the transparent bar colour then shows the sheet behind it.
        val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        decorView.systemUiVisibility = option
        window.statusBarColor = Color.TRANSPARENT
        //需要设置这个 flag 才能设置状态栏颜色
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        //获取 content 对应的 ViewGroup
        val content = window.decorView.findViewById<ViewGroup>(android.R.id.content)

        //移除 FrameLayout 下的 View，并添加到 QDUIApplyWindowInsetsFrameLayout 下
        val oldContent = content.getChildAt(0)
        // The root inflated by setContentView must be detached first, because Android's addView
        // throws if the child still has a parent.
        content.removeView(oldContent)
        val insetFrameLayout = QDUIApplyWindowInsetsFrameLayout(this)
        insetFrameLayout.addView(oldContent, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        content.addView(insetFrameLayout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

        // These calls come after the move, and findViewById still reaches the views because they
        // remain in the window's hierarchy.
        initView()
        initListener()
        configActivityData(this, HashMap())
    }

    private fun initView() {
        findViewById<DraggableView>(ViewIds.dragLayout).setup()
        val mUserSetting = QDReaderUserSetting.getInstance()
        // Only themeMode 1 changes the list's empty background colour; other modes keep the list's
        // own default.
        if (mUserSetting.themeMode == 1) {
            findViewById<DraggableQDRecyclerView>(ViewIds.contentList).setEmptyBgColor(
                ContextCompat.getColor(
                    this,
                    R.color.sheet_empty_background
                )
            )
        }

        // 延时 250ms 设置面板背景，需要时以渐变动画过渡
        findViewById<DraggableView>(ViewIds.dragLayout).postDelayed(object : Runnable {
            override fun run() {
                // The flag is read when the task fires 250ms later, so a subclass can still set it
                // in its own onCreate after super.onCreate returns.
                if (animateBackground) {
                    if (findViewById<DraggableView>(ViewIds.dragLayout) != null) {
                        // ofArgb interpolates each ARGB channel, so the mask fades from
                        // sheet_mask_start to sheet_mask_end over 200ms, alpha included.
                        val anim = ValueAnimator.ofArgb(
                            SkinManager2.getColor(R.color.sheet_mask_start),
                            SkinManager2.getColor(R.color.sheet_mask_end)
                        )
                        anim.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                            override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                                findViewById<DraggableView>(ViewIds.dragLayout).setBackgroundColor(valueAnimator.animatedValue as Int)
                            }
                        })
                        anim.duration = 200
                        anim.interpolator = AccelerateDecelerateInterpolator()
                        anim.start()
                    }
                } else {
                    // Without animation, the drawable resource is applied at once in place of a
                    // colour.
                    findViewById<DraggableView>(ViewIds.dragLayout).background =
                        ContextCompat.getDrawable(
                            baseContext,
                            R.drawable.draggable_sheet_background
                        )
                }
            }
        }, 250)
    }

    override fun finish() {
        super.finish()
        // The views still exist after super.finish, so the mask is reset to its start colour, and
        // the close transition pair applies because it is set right after finish.
        mOverlayThemeHelper.setOverlayEnabled(false)
        findViewById<DraggableView>(ViewIds.dragLayout).setBackgroundColor(getResColor(R.color.sheet_mask_start))
        overridePendingTransition(R.anim.sheet_close_enter, R.anim.sheet_close_exit)
    }

    private fun initListener() {
        findViewById<DraggableView>(ViewIds.dragLayout).setDragTargetId(R.id.dragHandle)
        (findViewById<View>(ViewIds.dragLayout) as DraggableView).setDraggableListener(object :
            DragCallback {
            // Drag start and cancel both close the sheet, while end and reset go to the subclass
            // hooks.
            override fun onDragStart() {
                finish()
            }

            override fun onDragEnd() {
                onAutoBackEvent()
            }

            override fun onDragCancel() {
                finish()
            }

            override fun onDragReset() {
                onPullDownEvent()
            }
        })
        findViewById<DraggableQDRecyclerView>(ViewIds.contentList).setOnScrollListener(object :
            DraggableQDRecyclerView.ScrollPositionListener {
            override fun onScrolledBy(dy: Int) { }
            // The list reports whether it is at its top, and the drag layout receives that flag on
            // every change.
            override fun onAtTopChanged(isTop: Boolean) {
                findViewById<DraggableView>(ViewIds.dragLayout).setScrollToTop(isTop)
            }
        })
        (findViewById<View>(ViewIds.contentList) as DraggableQDRecyclerView).setRefreshEnable(false)
        (findViewById<View>(ViewIds.contentList) as DraggableQDRecyclerView).setLoadMoreEnable(
            true
        )

        //点击空白处关闭
        findViewById<View>(ViewIds.fakeTop).setOnClickListener { view ->
            finish()
            AppClickTracker.trackView(view)
        }
    }

    protected fun setBlankHeight(height: Int) {
        // The existing params object is edited in place with no setLayoutParams or requestLayout
        // here, so the new height takes effect on the view's next layout pass.
        val lp = findViewById<View>(ViewIds.fakeTop).layoutParams
        lp.height = height
    }

    protected open fun onPullDownEvent() {}
    protected open fun onAutoBackEvent() {}

    /**
     * Reports the activity to the base class as translucent in every case.
     */
    override fun isActivityAlwaysTranslucent(): Boolean {
        return true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Passes each window focus change on to AppMethodBeat.
        AppMethodBeat.at(this,hasFocus)
    }

    /**
     * Returns false; onCreate instead wraps the content in QDUIApplyWindowInsetsFrameLayout.
     */
    override fun needFitsSystemWindows(): Boolean {
        return false
    }

    /**
     * Each call appends one more full-width header view and shows the container; mShowIndicator is
     * read here, so it must be set before the call.
     */
    protected fun initHeaderView(headerView: View) {
        findViewById<FrameLayout>(ViewIds.header).visibility = View.VISIBLE
        findViewById<FrameLayout>(ViewIds.header).addView(
            headerView,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
        )
        if (mShowIndicator) {
            // The indicator is added after the header view, so it sits above that view in the
            // FrameLayout's drawing order.
            addIndicatorView()
        }
    }

    /**
     * Works like initHeaderView but never adds an indicator.
     */
    protected fun initFooterView(footerView: View) {
        findViewById<FrameLayout>(ViewIds.footer).visibility = View.VISIBLE
        findViewById<FrameLayout>(ViewIds.footer).addView(
            footerView,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
        )
    }

    private fun addIndicatorView() {
        val mIndicatorView = QDUIRoundImageView(this)
        mIndicatorView.setCornerRadii(
            intToPixels(3),
            intToPixels(3),
            intToPixels(3),
            intToPixels(3)
        )
        // The bar is intToPixels(36) wide and intToPixels(5) tall with corner radius
        // intToPixels(3), centred horizontally at top margin intToPixels(8).
        val params = FrameLayout.LayoutParams(intToPixels(36), intToPixels(5))
        params.gravity = Gravity.CENTER_HORIZONTAL
        params.topMargin = intToPixels(8)
        // The bar is filled with the theme's sheet_indicator colour.
        mIndicatorView.setImageDrawable(ColorDrawable(getThemeColor(R.color.sheet_indicator)))
        findViewById<FrameLayout>(ViewIds.header).addView(mIndicatorView, params)
    }
}
