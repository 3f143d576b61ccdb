/*
 * Runnable posted to a tag view: it pins the rotation pivot to the view's bottom-left corner and
 * then starts the given animator. It runs after layout, so height is already set.
 */
package com.jaltelio.QDReader.util

import android.animation.ValueAnimator
import android.widget.TextView
import com.qd.ui.component.widget.QDUITagView
import com.tencent.matrix.trace.core.AppMethodBeat

internal class TagAnimationStarter(private val animator: ValueAnimator,
                                   private val tagView: QDUITagView,
                                   textView: TextView,
                                   text1: String,
                                   text2: String) : Runnable {

    override fun run() {
        AppMethodBeat.i(27162)
        tagView.pivotX = 0f
        tagView.pivotY = tagView.height.toFloat()
        animator.start()
        AppMethodBeat.o(27162)
    }
}
