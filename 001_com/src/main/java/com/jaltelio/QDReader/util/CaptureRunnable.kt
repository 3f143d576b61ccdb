/*
 * This runs as an RxJava Action with no input, and works on whatever content the capture view
 * already holds. It draws nothing new into the view, so all card content must be in place before
 * run is called.
 */
package com.jaltelio.QDReader.util

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.qd.ui.component.util.CommonUtils
import com.jaltelio.QDReader.core.util.ViewCaptureUtil
import com.tencent.matrix.trace.core.AppMethodBeat

import io.reactivex.functions.Action

/**
 * Lays out the capture view at a fixed size, renders it to a bitmap and saves it for the share target.
 */
internal class CaptureRunnable(ivUser: ImageView?, tvTopicName: TextView?, tvRecommend: TextView?, cardType: Int,
                               private val captureView: View, private val shareTarget: Int) : Action {

    override fun run() {
        AppMethodBeat.i(27451)
        captureView.setBackgroundColor(Color.parseColor("#E6D1AA"))
        // This is a 720 by 360 dp box, twice as wide as it is tall. That differs from the 360 by
        // 596 dp shape used by the Glide targets.
        captureView.measure(
                View.MeasureSpec.makeMeasureSpec(CommonUtils.dpToPxIntWithContext(CardShareUtil.mContext, 720), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(CommonUtils.dpToPxIntWithContext(CardShareUtil.mContext, 360), View.MeasureSpec.EXACTLY))
        // Layout must come after measure so that the children have positions before the view is
        // captured.
        captureView.layout(0, 0, captureView.measuredWidth, captureView.measuredHeight)
        val bitmap = ViewCaptureUtil.captureViewTransparent(captureView)
        CardShareUtil.saveBitmap(shareTarget, bitmap)
        AppMethodBeat.o(27451)
    }
}
