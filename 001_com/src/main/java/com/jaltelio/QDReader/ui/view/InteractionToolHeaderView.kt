/*
 * Hosts a header that inflates its own layout, plays a lighting effect on one image, and shows a
 * top-three ranking panel built lazily from a ViewStub. startAnim and cancelAnim share one
 * AnimatorSet, and cancelAnim runs before each replay so listeners do not pile up. showYPHeader
 * inflates the panel on first use, makes it visible and binds the ranked users, wiring each avatar
 * to one of the rank click listeners; hideYPHeader only hides it. The lighting image is hidden
 * again by HideOnAnimationEndListener whenever its sequence ends or is cancelled.
 */
package com.jaltelio.QDReader.ui.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.TrackingLayoutInflater
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.repository.entity.MonthTopUsers
import com.ixlefen.component.imageloader.YWImageLoader

class InteractionToolHeaderView(context: Context) : FrameLayout(context) {
    /**
     * Built on the first playAnimation and reused afterwards; cancelAnim clears its listeners.
     */
    private var mAnimatorSet: AnimatorSet? = null
    /**
     * Null until the ViewStub is inflated; afterwards it holds the inflated panel, which takes the
     * stub's place in the hierarchy.
     */
    private var ypHeaderLayout: View? = null

    init {
        initView(context)
    }

    fun initView(context: Context) {
        // Attaches the layout to this view, so the ids looked up below resolve from this
        // FrameLayout.
        TrackingLayoutInflater.from(context)
            .inflate(R.layout.view_interaction_tool_header, this, true)
    }

    fun initYPHeaderViews() {
        // A ViewStub can be inflated only once and then leaves the hierarchy, so a second
        // findViewById for it would return null and the cast would throw; the cached layout
        // prevents that.
        if (ypHeaderLayout == null) {
            ypHeaderLayout = (findViewById<View>(R.id.ypHeaderViewStub) as ViewStub).inflate()
        }
    }

    fun startAnim() {
        // Safe cast: if the layout has no such ImageView, nothing animates.
        val lightPag = findViewById<View>(R.id.ivLightingEffect) as? ImageView
        lightPag?.let {
            playAnimation(it)
        }
    }

    fun cancelAnim() {
        val mPag = findViewById<View>(R.id.ivLightingEffect) as? ImageView
        mPag?.visibility = View.INVISIBLE
        mPag?.clearAnimation()
        // Cancelling a running set notifies HideOnAnimationEndListener, so the image ends
        // invisible; removing listeners afterwards keeps each replay from stacking another
        // listener.
        mAnimatorSet?.cancel()
        mAnimatorSet?.removeAllListeners()
    }

    private fun playAnimation(view: View) {
        // Resets any running sequence first, which also drops the previous listener before a new
        // one is added.
        cancelAnim()
        val rotateAnim = ObjectAnimator.ofFloat(view, "rotation", 0f, 180f).setDuration(3000)
        val alphaAnim1 = ObjectAnimator.ofFloat(view, "alpha", 0.1f, 1f).setDuration(250)
        val alphaAnim2 = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).setDuration(250)
        // Only the first call builds the sequence: fade in from 0.1 to 1 alpha over 250 ms, half
        // turn over 3000 ms, fade out over 250 ms, 3500 ms in all; later calls restart that same
        // set.
        if (mAnimatorSet == null) {
            mAnimatorSet = AnimatorSet()
            mAnimatorSet?.playSequentially(alphaAnim1, rotateAnim, alphaAnim2)
        }
        mAnimatorSet?.addListener(HideOnAnimationEndListener(view))
        // Made visible before start because the previous run's listener left the view invisible.
        view.visibility = View.VISIBLE
        mAnimatorSet?.start()

    }

    fun showYPHeader(monthTopUsers: MonthTopUsers) {
        initYPHeaderViews()
        if (ypHeaderLayout != null) {
            ypHeaderLayout?.visibility = View.VISIBLE
            bindYPHeaderData(monthTopUsers)
        }
    }

    fun hideYPHeader() {
        // Does nothing if the panel was never inflated; GONE also frees its layout space.
        ypHeaderLayout?.visibility = View.GONE
    }

    private fun isYPHeaderShowing(): Boolean {
        // True only after the stub has been inflated and the panel is visible.
        return ypHeaderLayout != null && ypHeaderLayout?.visibility == View.VISIBLE
    }


    // rank 1 is shown in the middle, rank 2 on the left and rank 3 on the right
    private fun bindYPHeaderData(monthTopUsers: MonthTopUsers) {
        // The nine avatar, name and count views are looked up on each bind and handed to every
        // rank listener.
        val middleUserHeadImg = findViewById<ImageView>(R.id.middleUserHeadImg)
        val middleUserName = findViewById<TextView>(R.id.middleUserName)
        val middleCount = findViewById<TextView>(R.id.middleCount)

        val leftUserHeadImg = findViewById<ImageView>(R.id.leftUserHeadImg)
        val leftUserName = findViewById<TextView>(R.id.leftUserName)
        val leftCount = findViewById<TextView>(R.id.leftCount)

        val rightUserHeadImg = findViewById<ImageView>(R.id.rightUserHeadImg)
        val rightUserName = findViewById<TextView>(R.id.rightUserName)
        val rightCount = findViewById<TextView>(R.id.rightCount)
        val title = findViewById<TextView>(R.id.tvTitle)
        title.text = monthTopUsers.title
        // Tapping the top area shows the tips text in a popup anchored above the ivQA view.
        findViewById<View>(R.id.topLayout).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                val builder = QDUIPopupWindow.Builder(context)
                builder.setTheme(1)
                builder.setTitle(monthTopUsers.tips)
                builder.setBackgroundColor(ContextCompat.getColor(context, R.color.be))
                val pop = builder.build()
                val rightButton = findViewById<View>(R.id.ivQA)
                try {
                    // The popup is shown only from an Activity that is not finishing; any
                    // exception while showing it is logged and swallowed, and the click is tracked
                    // in every case.
                    if (context is Activity) {
                        if (!(context as Activity).isFinishing) pop.showAbove(rightButton)
                    }
                } catch (e: Exception) {
                    Logger.d(e.message)
                }
                AppClickTracker.trackView(v)
            }
        })

        // Each item fills the slot of its rank; ranks other than 1 to 3 are skipped, a repeated
        // rank overwrites the earlier one, and a slot with no item keeps whatever it showed
        // before.
        for (item in monthTopUsers.list) {
            if (item.rank == 1) {
                // A userId of 0 gets placeholder drawables, the tinted ax1 as background and the
                // tinted ax2 as the image, instead of loading headIcon.
                if (item.userId == 0L) {
                    val bg = DrawableTintHelper.getTintedDrawableByRes(context, R.drawable.ax2, R.color.tb)
                    val head = DrawableTintHelper.getTintedDrawableByRes(context, R.drawable.ax1, R.color.aj)
                    middleUserHeadImg.setBackground(head)
                    middleUserHeadImg.setImageDrawable(bg)
                } else {
                    YWImageLoader.loadImage(middleUserHeadImg, item.headIcon)
                }

                middleUserName.text = item.nickName
                middleCount.text = item.text
                // The listener captures this item, so a tap acts on the user bound here until the
                // next bind.
                middleUserHeadImg.setOnClickListener(MiddleUserClickListener(item, this,
                    middleUserHeadImg, middleUserName, middleCount, leftUserHeadImg, leftUserName, leftCount, rightUserHeadImg,
                    rightUserName, rightCount))
            } else if (item.rank == 2) {
                if (item.userId == 0L) {
                    val bg = DrawableTintHelper.getTintedDrawableByRes(context, R.drawable.ax2, R.color.tb)
                    val head = DrawableTintHelper.getTintedDrawableByRes(context, R.drawable.ax1, R.color.aj)
                    leftUserHeadImg.setBackground(head)
                    leftUserHeadImg.setImageDrawable(bg)

                } else {
                    YWImageLoader.loadImage(leftUserHeadImg, item.headIcon)
                }

                leftUserName.text = item.nickName
                leftCount.text = item.text
                leftUserHeadImg.setOnClickListener(LeftUserClickListener(item, this,
                    middleUserHeadImg, middleUserName, middleCount, leftUserHeadImg, leftUserName, leftCount, rightUserHeadImg,
                    rightUserName, rightCount))

            } else if (item.rank == 3) {
                if (item.userId == 0L) {
                    val bg = DrawableTintHelper.getTintedDrawableByRes(context, R.drawable.ax2, R.color.tb)
                    val head = DrawableTintHelper.getTintedDrawableByRes(context, R.drawable.ax1, R.color.aj)
                    rightUserHeadImg.setBackground(head)
                    rightUserHeadImg.setImageDrawable(bg)
                } else {
                    YWImageLoader.loadImage(rightUserHeadImg, item.headIcon)
                }

                rightUserName.text = item.nickName
                rightCount.text = item.text
                rightUserHeadImg.setOnClickListener(RightUserClickListener(item, this,
                    middleUserHeadImg, middleUserName, middleCount, leftUserHeadImg, leftUserName, leftCount, rightUserHeadImg,
                    rightUserName, rightCount))
            }
        }
    }
}
