package com.jaltelio.QDReader.live.ui.views.like

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.jaltelio.QDReader.live.R
import java.util.Random

/**
 * The live room's like area: each addFavor() floats one heart up from the bottom centre, fading
 * out as it rises, and removes it when the animation ends. Hearts may float above the view's own
 * bounds, so neither this view nor its parent clips them.
 */
class TCHeartLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    private val random = Random()
    private val heartRes = intArrayOf(
            R.drawable.heart_0,
            R.drawable.heart_1,
            R.drawable.heart_2,
            R.drawable.heart_3,
            R.drawable.heart_4)

    init {
        clipChildren = false
        clipToPadding = false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (parent as? android.view.ViewGroup)?.clipChildren = false
    }

    fun addFavor() {
        val size = (HEART_SIZE_DP * resources.displayMetrics.density).toInt()
        val heart = ImageView(context)
        heart.setImageResource(heartRes[random.nextInt(heartRes.size)])
        addView(heart, LayoutParams(size, size, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))

        // Rises at least RISE_IN_SIZES heart sizes, or the view's height if that is more, and
        // drifts sideways by up to one heart size either way.
        val rise = Math.max(height, size * RISE_IN_SIZES).toFloat()
        val drift = (random.nextFloat() * 2f - 1f) * size
        heart.scaleX = 0.5f
        heart.scaleY = 0.5f
        heart.animate()
                .translationY(-rise)
                .translationX(drift)
                .scaleX(1f)
                .scaleY(1f)
                .alpha(0f)
                .setDuration(DURATION_MS)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        removeView(heart)
                    }
                })
                .start()
    }

    companion object {
        private const val HEART_SIZE_DP = 36f
        private const val RISE_IN_SIZES = 6
        private const val DURATION_MS = 1500L
    }
}
