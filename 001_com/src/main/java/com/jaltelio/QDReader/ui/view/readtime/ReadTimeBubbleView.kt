/*
 * A vertical bubble showing a number above a unit label, on a themed background drawable. setData
 * stores the number and fills both labels, startFloatingAnim begins an endless vertical drift kept
 * in translationAnim, and startDismissAnim cancels that drift and shrinks the bubble to nothing
 * before hiding it. As the shrink starts, a floating "+num" text is shown through
 * FloatingTextManager. Detaching from the window cancels a drift that has started.
 */
package com.jaltelio.QDReader.ui.view.readtime

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.qd.ui.component.util.getThemeColor
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.framework.widget.floattextview.FloatingTextManager

class ReadTimeBubbleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Each lazy label adds itself as a child on first read, so child order follows access order;
     * setData reads tvNum first, which puts the number above the unit.
     */
    private val tvNum: TextView by lazy {
        TextView(context).apply {
            setTextColor(getThemeColor(R.color.y0))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
            gravity = Gravity.CENTER
            setPadding(0, 3.intToPixels(), 0, 0)
            FontHelper.applyFont(this)
            addView(this)
        }
    }

    private val tvUnit: TextView by lazy {
        TextView(context).apply {
            setTextColor(getThemeColor(R.color.y0))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
            gravity = Gravity.CENTER
            addView(this)
        }
    }
    /**
     * Kept so showNumAnim can build the "+num" text later.
     */
    private var num = 0
    private var translationAnim: Animator? = null

    init {
        gravity = Gravity.CENTER
        orientation = VERTICAL
        setBackgroundResource(com.jaltelio.QDReader.R.drawable.qr)
    }

    override fun onDetachedFromWindow() {
        translationAnim?.takeIf { it.isStarted }?.cancel()
        super.onDetachedFromWindow()
    }

    fun setData(num: Int, unit: String) {
        this.num = num
        tvNum.text = "$num"
        tvUnit.text = unit
    }

    fun startDismissAnim() {
        // Stops the drift so it does not move the bubble while it shrinks; the field still holds
        // the cancelled animator.
        translationAnim?.cancel()
        val scaleX = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0f)
        val scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0f)
        AnimatorSet().apply {
            playTogether(scaleX, scaleY)
            duration = 300
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {}
                override fun onAnimationEnd(animation: Animator?) {
                    visibility = GONE
                }

                // A cancelled dismiss also hides the bubble, so it never stays half-scaled.
                override fun onAnimationCancel(animation: Animator?) {
                    visibility = GONE
                }

                override fun onAnimationStart(animation: Animator?) {
                    showNumAnim()
                }
            })
            start()
        }
    }

    fun startFloatingAnim() {
        // Random float distance, negated in two of three cases
        val translationY = (3.intToPixels()..8.intToPixels() + 1).random()
        val isMinus = (1..3).random() != 1
        val y = if (isMinus) -translationY.toFloat() else translationY.toFloat()
        this.translationY = y
        translationAnim =
            ObjectAnimator.ofFloat(this, "translationY", y, 0f, -y, 0f, y).apply {
                duration = 5000
                repeatCount = -1
                repeatMode = ObjectAnimator.RESTART
                // A random delay of 100 to 1000 ms keeps several bubbles from drifting in step.
                startDelay = (100L..1000L).random()
                start()
            }
    }

    private fun showNumAnim() {
        try {
            (context as? Activity)?.let {
                FloatingTextManager.Builder(it).apply {
                    setTextColor(getThemeColor(R.color.br))
                    setTextSize(12.intToPixels())
                    setText("+$num")
                }
                    .build()
                    .let { manager ->
                        manager.show()
                        manager.removeView(tvNum)
                    }
            }
        } catch (e: Exception) {
            // Failures are only logged, so the dismiss animation carries on.
            Logger.exception(e)
        }
    }
}
