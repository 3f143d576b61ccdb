/*
 * Shows three rounded book-cover cards stacked in the bottom-right corner and animates them like a
 * deck: the top card tilts away and fades, the middle card grows into the top slot, and a fresh
 * card fades into the middle slot. The constructor picks a size set and calls loadCovers, which
 * adds the three children in a fixed order. startCardAnimation reads them back by child index, 0
 * at the bottom and 2 on top. When the top card's fade ends, that card moves to index 0, so each
 * call finds the stack rotated. Cancelling an animator snaps its card to its final state.
 */
package com.jaltelio.QDReader.ui.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.DisplayUtil
import com.jaltelio.QDReader.repository.api.legeacy.Urls
import com.jaltelio.QDReader.repository.entity.DailyReadingItem
import com.jaltelio.QDReader.component.api.DailyReadingManager
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader
import app.skin.SkinManager2
import kotlin.jvm.JvmOverloads

class CardsImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(
    context, attrs, defStyleAttr
) {

    /**
     * Card sizes and offsets in pixels, converted from dp in init. Front is the top card, back the
     * middle one and third a card entering from below. Offsets become negative translationX, which
     * shifts a card left of the right edge.
     */
    private var frontWidth: Int
    private var frontHeight: Int
    private var backWidth: Int
    private var backHeight: Int
    private var thirdWidth: Int
    private var thirdHeight: Int
    private var frontOffset: Int
    private var backOffset: Int
    /**
     * Drives fadeInView. Starting a new entrance cancels the one still running.
     */
    private var entranceAnimator: ValueAnimator? = null
    /**
     * Fades and tilts the top card out. Its end and cancel listeners move that card to the bottom
     * of the stack.
     */
    var fontAnimator: ValueAnimator? = null
    /**
     * Grows the middle card into the top slot. A cancel puts the card straight into the top-slot
     * state.
     */
    var behindAnimator: ValueAnimator? = null
    private val context: Context

    init {
        AppMethodBeat.i(30235)
        this.context = context
        frontWidth = DensityUtil.dpToPx(48)
        frontHeight = DensityUtil.dpToPx(70)
        backWidth = DensityUtil.dpToPx(46)
        backHeight = DensityUtil.dpToPx(61)
        thirdWidth = DensityUtil.dpToPx(41)
        thirdHeight = DensityUtil.dpToPx(55)
        frontOffset = DensityUtil.dpToPx(14)
        backOffset = DensityUtil.dpToPx(9)
        // Reads the first attribute of the CardsImageView styleable, defaulting to 0. Type 0
        // selects the small size set; any other value selects the larger one.
        val typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CardsImageView)
        val type = typedArray.getInt(0, 0)
        typedArray.recycle()
        if (type == 0) {
            frontWidth = DensityUtil.dpToPx(48)
            frontHeight = DensityUtil.dpToPx(70)
            backWidth = DensityUtil.dpToPx(46)
            backHeight = DensityUtil.dpToPx(61)
            thirdWidth = DensityUtil.dpToPx(41)
            thirdHeight = DensityUtil.dpToPx(55)
            frontOffset = DensityUtil.dpToPx(14)
            backOffset = DensityUtil.dpToPx(9)
        } else {
            frontWidth = DensityUtil.dpToPx(82)
            frontHeight = DensityUtil.dpToPx(118)
            backWidth = DensityUtil.dpToPx(72)
            backHeight = DensityUtil.dpToPx(102)
            thirdWidth = DensityUtil.dpToPx(64)
            thirdHeight = DensityUtil.dpToPx(92)
            frontOffset = DensityUtil.dpToPx(17)
            backOffset = DensityUtil.dpToPx(11)
        }
        // Covers load during construction. If the manager has no items at that point, no cards are
        // added.
        loadCovers()
        AppMethodBeat.o(30235)
    }

    /**
     * Moves a card to the smallest entering size at the bottom-right, shifted 12dp left. It edits
     * the existing layout params in place, so the caller must request a layout for the new size to
     * apply.
     */
    private fun positionThirdCard(card: View) {
        AppMethodBeat.i(30159)
        val lp = card.layoutParams as LayoutParams
        lp.gravity = Gravity.RIGHT or Gravity.BOTTOM
        lp.width = thirdWidth
        lp.height = thirdHeight
        card.translationX = -DensityUtil.dpToPx(12).toFloat()
        AppMethodBeat.o(30159)
    }

    /**
     * Hides the card at once, so it stays invisible through the 200 ms delay. It then runs a 240
     * ms value from 0 to 1 through applyEnterTransform, bringing the card from the third slot into
     * the middle slot. Cancelling the previous entrance fires its cancel listener, which finishes
     * that earlier card at degree 1 rather than leaving it half-entered.
     */
    private fun fadeInView(c: View) {
        AppMethodBeat.i(30175)
        if (entranceAnimator != null) {
            entranceAnimator!!.cancel()
        }
        entranceAnimator = ValueAnimator.ofFloat(0f, 1f)
        if (entranceAnimator != null) {
            entranceAnimator!!.duration = 240
        }
        c.alpha = 0f
        if (entranceAnimator != null) {
            entranceAnimator!!.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animator: ValueAnimator) {
                    AppMethodBeat.i(30067)
                    val alpha = animator.animatedValue as Float
                    transformEntering(this@CardsImageView, c, alpha)
                    AppMethodBeat.o(30067)
                }
            })
        }
        if (entranceAnimator != null) {
            entranceAnimator!!.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {
                    AppMethodBeat.i(29653)
                    transformEntering(this@CardsImageView, c, 1f)
                    AppMethodBeat.o(29653)
                }

                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
        if (entranceAnimator != null) {
            entranceAnimator!!.startDelay = 200
        }
        if (entranceAnimator != null) {
            entranceAnimator!!.start()
        }
        AppMethodBeat.o(30175)
    }

    /**
     * Interpolates a card from the middle slot at degree 0 to the top slot at degree 1. The size
     * goes from back to front, the left shift from backOffset to frontOffset, and the tilt from 6
     * to 0 degrees about the bottom-right corner. With the small set at degree 0.5, the width lies
     * halfway between 46 and 48 dp and the tilt is 3 degrees.
     */
    private fun applyStackTransform(behindView: View, degree: Float) {
        AppMethodBeat.i(30145)
        val lp = behindView.layoutParams as LayoutParams
        lp.width = (backWidth + (frontWidth - backWidth) * degree).toInt()
        lp.height = (backHeight + (frontHeight - backHeight) * degree).toInt()
        behindView.setTranslationX(-(backOffset + (frontOffset - backOffset) * degree))
        behindView.requestLayout()
        behindView.rotation = 6 * (1 - degree)
        // The pivots use the size from the last layout pass, because requestLayout only resizes
        // the view on the next pass.
        behindView.pivotX = behindView.width.toFloat()
        behindView.pivotY = behindView.height.toFloat()
        AppMethodBeat.o(30145)
    }

    /**
     * Each read inflates a new, unattached ImageView, so three reads give three distinct cards.
     * With no parent, the XML root's layout params are ignored, and addView supplies them instead.
     */
    private val itemView: ImageView
        private get() {
            AppMethodBeat.i(30200)
            val view: ImageView = LayoutInflater.from(context).inflate(R.layout.item_daily_recommend_riv, null) as ImageView
            AppMethodBeat.o(30200)
            return view
        }

    /**
     * Takes an entering card from the third slot at degree 0 to the middle slot at degree 1. Alpha
     * goes from 0 to 1, the tilt from 0 to 6 degrees, the size from third to back, and the left
     * shift from frontOffset to backOffset. At degree 1 this matches applyStackTransform at degree
     * 0, so the card sits exactly where the next stack animation starts.
     */
    private fun applyEnterTransform(newBehindView: View, degree: Float) {
        AppMethodBeat.i(30191)
        newBehindView.setAlpha(degree)
        newBehindView.setRotation(6 * degree)
        newBehindView.setPivotX(newBehindView.width.toFloat())
        newBehindView.setPivotY(newBehindView.height.toFloat())
        val lp = newBehindView.layoutParams as LayoutParams
        lp.width = (thirdWidth + (backWidth - thirdWidth) * degree).toInt()
        lp.height = (thirdHeight + (backHeight - thirdHeight) * degree).toInt()
        newBehindView.requestLayout()
        newBehindView.setTranslationX(-(frontOffset - (frontOffset - backOffset) * degree))
        AppMethodBeat.o(30191)
    }

    /**
     * Adds nothing when the manager has no items. Otherwise it adds three cards in z-order. The
     * bottom card is hidden and sized as a top card. The middle card starts at third size, fades
     * into the middle slot and shows today's cover. The top card is full size and shows the
     * previous cover.
     */
    fun loadCovers() {
        AppMethodBeat.i(30089)
        val recommends = DailyReadingManager.getInstance().items
        if (recommends == null || recommends.size <= 0) {
            AppMethodBeat.o(30089)
            return
        }
        val front: ImageView = this.itemView
        val behind: ImageView = this.itemView
        val cacheBehind: ImageView = this.itemView
        val lp = LayoutParams(frontWidth, frontHeight)
        lp.gravity = Gravity.RIGHT or Gravity.BOTTOM
        val endLp = LayoutParams(thirdWidth, thirdHeight)
        endLp.gravity = Gravity.RIGHT or Gravity.BOTTOM
        val cacheLp = LayoutParams(frontWidth, frontHeight)
        cacheLp.gravity = Gravity.RIGHT or Gravity.BOTTOM
        cacheBehind.alpha = 0f
        addView(cacheBehind, cacheLp)
        addView(front, endLp)
        addView(behind, lp)
        val item: DailyReadingItem? = DailyReadingManager.getInstance().todayItem
        // This is the same shift applyStackTransform reaches at degree 1.
        behind.translationX = -frontOffset.toFloat()
        fadeInView(front)
        if (item == null) {
            front.setImageResource(R.drawable.cover_placeholder)
        } else {
            val todayIv: String = Urls.getCoverUrl(item.BookId)
            YWImageLoader.loadRoundImage(front, todayIv, DisplayUtil.dpToPx(4f), SkinManager2.getColor(R.color.cover_border), 1, R.drawable.cover_placeholder, R.drawable.cover_placeholder)
        }
        // When the manager reports empty, the previous item is used; otherwise the first
        // recommendation is.
        val prevItem: DailyReadingItem = if (DailyReadingManager.getInstance().isEmpty) DailyReadingManager.getInstance().prevItem else recommends[0]
        val prevIv: String = Urls.getCoverUrl(prevItem.BookId)
        if ("" == prevIv || prevIv == null) {
            behind.setImageResource(R.drawable.cover_placeholder)
        } else {
            YWImageLoader.loadRoundImage(behind, prevIv, DisplayUtil.dpToPx(4f), SkinManager2.getColor(R.color.cover_border), 1, R.drawable.cover_placeholder, R.drawable.cover_placeholder)
        }
        AppMethodBeat.o(30089)
    }

    /**
     * Needs the three children added by loadCovers. It loads firstIvUrl into the middle card and
     * nextIvUrl into the bottom card, showing the placeholder for a null or empty URL. It then
     * runs three animations at once. The top card fades out over 320 ms. The middle card grows
     * into the top slot over 280 ms after a 40 ms delay. The bottom card is reset to the third
     * slot and faded in.
     */
    fun startCardAnimation(firstIvUrl: String?, nextIvUrl: String?) {
        AppMethodBeat.i(30131)
        // Cancelling first lets the earlier run's cancel listener move its top card to index 0
        // before the children are read by index below.
        if (fontAnimator != null) {
            fontAnimator!!.cancel()
        }
        val front: View = getChildAt(2)
        val behind: View = getChildAt(1)
        val cacheBehind: View = getChildAt(0)
        val prev: ImageView = behind.findViewById<View>(R.id.iv) as ImageView
        val current: ImageView = cacheBehind.findViewById<View>(R.id.iv) as ImageView
        if ("" == firstIvUrl || firstIvUrl == null) {
            prev.setImageResource(R.drawable.cover_placeholder)
        } else {
            YWImageLoader.loadRoundImage(prev, firstIvUrl, DisplayUtil.dpToPx(4f), SkinManager2.getColor(R.color.cover_border), 1, R.drawable.cover_placeholder, R.drawable.cover_placeholder)
        }
        if (fontAnimator != null) {
            fontAnimator!!.cancel()
        }
        fontAnimator = ValueAnimator.ofFloat(1f, 0f)
        if (fontAnimator != null) {
            fontAnimator!!.duration = 320
        }
        if (fontAnimator != null) {
            fontAnimator!!.addUpdateListener(FontUpdateListener(front))
        }
        if (fontAnimator != null) {
            fontAnimator!!.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    AppMethodBeat.i(30071)
                    front.apply { alpha = 0f }
                    // The faded card leaves index 2 and goes to index 0. The middle card becomes
                    // index 2 and the entering card index 1, ready for the next call.
                    removeView(front)
                    addView(front, 0)
                    AppMethodBeat.o(30071)
                }

                override fun onAnimationCancel(animation: Animator) {
                    AppMethodBeat.i(30081)
                    front.apply { alpha = 0f }
                    removeView(front)
                    addView(front, 0)
                    AppMethodBeat.o(30081)
                }

                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
        if (fontAnimator != null) {
            fontAnimator!!.start()
        }
        if (behindAnimator != null) {
            behindAnimator!!.cancel()
        }
        behindAnimator = ValueAnimator.ofFloat(0f, 1f)
        if (behindAnimator != null) {
            behindAnimator!!.duration = 280
        }
        if (behindAnimator != null) {
            behindAnimator!!.startDelay = 40
        }
        if (behindAnimator != null) {
            behindAnimator!!.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animator: ValueAnimator) {
                    AppMethodBeat.i(30041)
                    val alpha = animator.animatedValue as Float
                    transformBehind(this@CardsImageView, behind, alpha)
                    AppMethodBeat.o(30041)
                }
            })
        }
        if (behindAnimator != null) {
            behindAnimator!!.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {
                    AppMethodBeat.i(29576)
                    transformBehind(this@CardsImageView, behind, 1f)
                    AppMethodBeat.o(29576)
                }

                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
        if (behindAnimator != null) {
            behindAnimator!!.start()
        }
        // The bottom card may be the one just faded out, so it is shrunk back to the entering size
        // before it fades in.
        positionThirdCard(cacheBehind)
        cacheBehind.requestLayout()
        if ("" == nextIvUrl || nextIvUrl == null) {
            current.setImageResource(R.drawable.cover_placeholder)
        } else {
            YWImageLoader.loadRoundImage(current, nextIvUrl, DisplayUtil.dpToPx(4f), SkinManager2.getColor(R.color.cover_border), 1, R.drawable.cover_placeholder, R.drawable.cover_placeholder)
        }
        fadeInView(cacheBehind)
        AppMethodBeat.o(30131)
    }

    override fun onDetachedFromWindow() {
        AppMethodBeat.i(30209)
        super.onDetachedFromWindow()
        AppMethodBeat.o(30209)
    }

    companion object {
        private fun transformBehind(view: CardsImageView, behindView: View, degree: Float) {
            AppMethodBeat.i(30262)
            view.applyStackTransform(behindView, degree)
            AppMethodBeat.o(30262)
        }

        private fun transformEntering(view: CardsImageView, newBehindView: View, degree: Float) {
            AppMethodBeat.i(30271)
            view.applyEnterTransform(newBehindView, degree)
            AppMethodBeat.o(30271)
        }
    }
}
