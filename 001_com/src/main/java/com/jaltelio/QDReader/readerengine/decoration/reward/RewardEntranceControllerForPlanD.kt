/*
 * Shows a reward entrance as a pill docked at the bottom end of the reader's FrameLayout, inserted
 * beneath the menu view and mostly slid off screen. show() inflates and themes it through
 * updateUI(), starts a once-per-second CountdownRunnable on mHandler and wires the clicks. Tapping
 * the collapsed pill slides it fully in, tapping it again forwards to the caller's click, and the
 * close button calls hide(). hide() tears everything down and resets the countdown, and the
 * countdown also calls it on reaching zero. updateLayout() and onThemeChanged() adjust the view
 * only while it is attached.
 */
package com.jaltelio.QDReader.readerengine.decoration.reward

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.dev.component.pag.PAGWrapperView
import com.qd.ui.component.util.ColorHelper
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.util.ResourceUtil
import com.jaltelio.QDReader.readerengine.controller.ReaderController
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType
import com.jaltelio.QDReader.readerengine.theme.QDReaderThemeManager
import com.jaltelio.QDReader.readerengine.view.menu.QDReaderMenuView
import com.jaltelio.QDReader.repository.entity.CheckReaderRewardEntranceResult
import com.jaltelio.QDReader.readerengine.DimenResources as DimenRes2
import com.jaltelio.QDReader.res.LayoutRes2
import com.jaltelio.QDReader.res.StringResources
import com.jaltelio.QDReader.res.ViewIds

class RewardEntranceControllerForPlanD : RewardEntranceController {

    /**
     * Collapsed offset, set after the first layout to the view width minus length_32; it stays 0
     * until then.
     */
    private var mTranslationX: Float = 0f

    /**
     * True only while the pill is slid fully in; this differs from isShow(), which reports whether
     * a view is attached at all.
     */
    private var isShow = false

    /**
     * Last result passed to show(); updateUI() does nothing while this is null.
     */
    private var mData: CheckReaderRewardEntranceResult? = null

    /**
     * The attached entrance view, or null when hidden; a non-null value makes show() return early.
     */
    private var mCachedView: View? = null

    private var mHideListener: (() -> Unit)? = null

    /**
     * Seconds left in the countdown; hide() resets it to 30 for the next show().
     */
    var second = 30

    private var mBookId : Long = 0

    /**
     * Handler() binds to the looper of the thread that constructs the controller, and that thread
     * runs the countdown steps.
     */
    private val mHandler: Handler = Handler()

    /**
     * Initialised in show(); hide() only touches it when a view is cached, so it has been set by
     * then.
     */
    private lateinit var mTimeRunnable : CountdownRunnable

    /**
     * Wraps text so the whole range, from 0 to its length, is painted in the given colour.
     */
    private fun createColorSpan(color: Int, text: CharSequence): SpannableString {
        val string = SpannableString(text)
        string.setSpan(ForegroundColorSpan(color), 0, string.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return string
    }

    /**
     * Returns the index of the first QDReaderMenuView child, or -1. addView treats -1 as append,
     * so without a menu view the entrance goes above all children.
     */
    private fun findInsertIndex(parent: ViewGroup): Int {
        val childCount = parent.childCount
        for (index in 0 until childCount) {
            if (parent.getChildAt(index) is QDReaderMenuView) {
                return index
            }
        }
        return -1
    }

    /**
     * False when there is no current page item; otherwise whether the current page type is the mid
     * page.
     */
    private fun isMidPage(qdController: ReaderController): Boolean {
        return qdController.currentPageItem?.let {
            return qdController.currentPageItem.pageType == QDRichPageType.PAGE_TYPE_MID_PAGE
        } ?: false
    }

    /**
     * The title joins text1, text2 and text3 in the highlight colour. The divider and countdown
     * use the font colour passed through withAlphaFraction with 0.10 and 0.40, and close uses the
     * plain font colour. The PAG icon then starts playing. Nothing changes when mData is null.
     */
    private fun updateUI(rootView: View) {
        val title = rootView.findViewById<TextView>(com.jaltelio.QDReader.res.ViewIds.tvTitle)
        val line = rootView.findViewById<View>(com.jaltelio.QDReader.res.ViewIds.line)
        val close = rootView.findViewById<TextView>(com.jaltelio.QDReader.res.ViewIds.tvClose)
        val countdown = rootView.findViewById<TextView>(com.jaltelio.QDReader.res.ViewIds.tvCountdown)
        val imageView = rootView.findViewById<PAGWrapperView>(com.jaltelio.QDReader.res.ViewIds.pagIcon)
        mData?.let {
            val themeManager = QDReaderThemeManager.getInstance()
            val themeColor = themeManager.fontColor
            val splitLineColor = ColorHelper.withAlphaFraction(themeColor, 0.10f)
            val countdownColor = ColorHelper.withAlphaFraction(themeColor, 0.40f)
            val titleColor = QDReaderThemeManager.getInstance().highLightColor
            val text = StringBuilder(it.text1)
                    .append(it.text2)
                    .append(it.text3)
            title.text = text
            title.setTextColor(titleColor)
            line.setBackgroundColor(splitLineColor)
            close.setTextColor(themeColor)
            countdown.setTextColor(countdownColor)
            rootView.setBackgroundColor(QDReaderThemeManager.getInstance().backgroundLightColor)
            imageView.play()
        }
    }

    /**
     * Slides an expanded pill back to mTranslationX over 400 ms and clears isShow when the
     * animation ends; it does nothing when collapsed or detached.
     */
    @SuppressLint("ObjectAnimatorBinding")
    fun animationHide() {
        if (isShow) {
            mCachedView?.let {
                val anim = ObjectAnimator.ofFloat(it, "translationX", *floatArrayOf(it.translationX, mTranslationX))
                anim.duration = 400
                anim.start()
                anim.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {

                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        isShow = false

                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationStart(animation: Animator?) {
                    }

                })
            }
        }
    }

    /**
     * Detaches the view, stops pending countdown steps, resets second to 30 and clears both show
     * states. The hide listener runs on every call, even when nothing was shown.
     */
    override fun hide() {
        mCachedView?.let {
            val group = it.parent as? ViewGroup
            group?.removeView(it)
            mHandler.removeCallbacks(mTimeRunnable)
            second = 30
            isShow = false
            mCachedView = null
        }

        mHideListener?.invoke()
    }

    override fun isShow(): Boolean {
        return mCachedView != null
    }

    /**
     * Requires an attached view, because mCachedView!! throws NullPointerException when hidden.
     */
    override fun onThemeChanged() {
        updateUI(mCachedView!!)
    }

    override fun setBookId(bookId: Long) {
        mBookId = bookId
    }

    override fun setHideListener(listener: (() -> Unit)?) {
        mHideListener = listener
    }

    /**
     * Returns early when a view is already attached or the parent is not a FrameLayout, leaving
     * mData unchanged in those cases.
     */
    override fun show(parent: ViewGroup, data: CheckReaderRewardEntranceResult, click: (View) -> Unit) {
        if (mCachedView != null) {
            return
        }
        (parent as? FrameLayout) ?: return
        mData = data
        val view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes2.item_reward_entrance_d,
                parent, false)
        mCachedView = view
        view?.let {
            (it as? QDUIRoundLinearLayout)?.let {
                it.setChangeAlphaWhenPress(false)
            }
            updateUI(it)



            // The view has no parent yet, so rootView is the inflated view itself.
            val countdown = it.rootView.findViewById<TextView>(com.jaltelio.QDReader.res.ViewIds.tvCountdown)
            // Shows 30 first. The posted step runs on the next loop pass and drops it to 29 at
            // once, then each later step waits 1000 ms, so the pill hides about 30 seconds after
            // show().
            countdown.text = String.format(ResourceUtil.getStringById(StringResources.ji_miao), second)
            mTimeRunnable = CountdownRunnable(countdown)
            mHandler.post(mTimeRunnable)

            val close = it.findViewById<TextView>(com.jaltelio.QDReader.res.ViewIds.tvClose)
            val imageView = it.findViewById<PAGWrapperView>(com.jaltelio.QDReader.res.ViewIds.pagIcon)

            // Inside this lambda, it is the close view. The handler hides first, then logs the
            // click, then requests a new reward config with the stream subscribed without
            // handlers, and finally reports the close view to AppClickTracker.
            close.setOnClickListener {
                hide()
                AutoTracker.track(AutoTrackerItem.Builder().setPn("QDReaderActivity")//所在页面id
                        .setPdt("1")//内容类型
                        .setPdid(mBookId.toString())//内容id
                        .setCol("jilivideo")//列表标识
                        .setBtn("ivClose")
                        .setAbtest("d")
                        .setEx1(41.toString())
                        .setEx2("YOUR_AD_POSITION_ID")
                        .buildClick())
                RewardEntranceManager.getInstance().fetchRewardConfig("1900".toInt()).subscribe()
                AppClickTracker.trackView(it)
            }
            // Inserting at the menu view's index places the entrance below the menu in drawing
            // order.
            val insertIndex = findInsertIndex(parent)
            // Width wraps content and height is length_36. END or BOTTOM docks the view to the
            // bottom end corner, length_50 above the bottom until updateLayout() changes the
            // margin.
            val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, parent.resources.getDimensionPixelSize(DimenRes2.length_36))
            layoutParams.gravity = Gravity.END or Gravity.BOTTOM
            layoutParams.bottomMargin = parent.resources.getDimensionPixelSize(DimenRes2.length_50)
            parent.addView(view, insertIndex, layoutParams)
            /**
             * view layout演议没有结束,所以宽度是获取不正确的,要放到一个post里面去
             */
            view.post {
                /**
                 * 赋值,整个页面布局初始化完成之后,我们需要获取到view的宽度,以此来偏移屏幕的距离
                 */
                mTranslationX = (view.measuredWidth - parent.resources.getDimensionPixelSize(DimenRes2.length_32)).toFloat()
                // Example: a 300 px wide view with length_32 at 96 px shifts 204 px toward the end
                // edge, leaving 96 px visible.
                view.translationX = mTranslationX
            }


            // While collapsed, a tap animates translationX to 0 over 400 ms and sets isShow when
            // done, so taps during that slide start another slide. Once expanded, a tap passes the
            // pill to the caller's click. Every tap is reported to AppClickTracker.
            it.setOnClickListener(View.OnClickListener { v ->
                if (!isShow) {
                    val anim = ObjectAnimator.ofFloat(it, "translationX", *floatArrayOf(it.translationX, 0f))
                    anim.duration = 400
                    anim.start()
                    anim.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator?) {

                        }

                        override fun onAnimationEnd(animation: Animator?) {
                            isShow = true
                        }

                        override fun onAnimationCancel(animation: Animator?) {
                        }

                        override fun onAnimationStart(animation: Animator?) {
                        }

                    })
                } else {
                    click.invoke(it)
                }
                AppClickTracker.trackView(v)
            })
        }
    }

    /**
     * Acts only while a view is attached. A scrollable reader gets a bottom margin of length_10;
     * otherwise a finished reader gets length_76, a mid page length_66 and any other page
     * length_44. requestLayout() runs only when the margin actually changes.
     */
    override fun updateLayout(qdController: ReaderController) {
        if (isShow()) {
            mCachedView?.let {
                // These are the FrameLayout.LayoutParams set in show(), which extend
                // MarginLayoutParams.
                val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
                val lastBottomMargin = layoutParams.bottomMargin
                val bottomMargin = if (qdController.canScroll()) {
                    it.resources.getDimensionPixelSize(DimenRes2.length_10)
                } else {
                    if (qdController.isFinished) {
                        it.resources.getDimensionPixelSize(DimenRes2.length_76)
                    } else {
                        if (isMidPage(qdController)) {
                            it.resources.getDimensionPixelSize(DimenRes2.length_66)
                        } else {
                            it.resources.getDimensionPixelSize(DimenRes2.length_44)
                        }
                    }
                }

                if (bottomMargin != lastBottomMargin) {
                    layoutParams.bottomMargin = bottomMargin
                    it.requestLayout()
                }
            }
        }
    }

    // 每秒刷新倒计时，倒计时结束后隐藏入口
    inner class CountdownRunnable(private var countdownView: TextView?) : Runnable {
        /**
         * Each step while second is above 0 decrements it, shows the new value and reschedules in
         * 1000 ms. The step that finds 0 calls hide(), so the 0 text stays visible for one second
         * before the entrance goes.
         */
        override fun run() {
            if (second > 0) {
                second -= 1
                countdownView?.text = String.format(ResourceUtil.getStringById(StringResources.ji_miao), second)
                mHandler.postDelayed(this, 1000)
            } else {
                mHandler.removeCallbacks(this)
                hide()
            }
        }
    }

}
