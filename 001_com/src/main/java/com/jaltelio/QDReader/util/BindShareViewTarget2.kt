/*
 * A Glide target that runs once the card image has loaded. It sets the image into its view and
 * paints the capture layout's background. It then measures and lays out the layout at 360 by 596
 * dp, captures it as a bitmap and passes that to CardShareUtil.saveBitmap for the share target.
 * Nothing happens unless onResourceReady is called.
 */
package com.jaltelio.QDReader.util

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.QDAppCompatImageView

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.qd.ui.component.util.CommonUtils
import com.jaltelio.QDReader.core.util.ViewCaptureUtil
import com.jaltelio.QDReader.repository.entity.role.TopicCardShareBean
import com.tencent.matrix.trace.core.AppMethodBeat

class BindShareViewTarget2(private val topicCardShareBean: TopicCardShareBean?, private val shareTarget: Int, private val shareType: Int, private val ivQrCode: ImageView, private val ivUser: ImageView, private val tvUserName: TextView, private val cardType: Int, private val tvTopicName: TextView, private val ivFragment: ImageView, private val tvCardName: TextView, private val tvCardDesc: TextView, private val tvUser: TextView, private val ivCardLvl: QDAppCompatImageView, private val imageView: ImageView, private val captureView: View) : SimpleTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        AppMethodBeat.i(27085)
        // The image must be in place before the capture so that it appears in the saved bitmap.
        imageView.setImageBitmap(resource)
        captureView.setBackgroundColor(Color.parseColor("#E6D1AA"))
        // Fixed EXACTLY specs make the captured size independent of any parent or screen layout.
        captureView.measure(
                View.MeasureSpec.makeMeasureSpec(CommonUtils.dpToPxIntWithContext(CardShareUtil.mContext, 360), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(CommonUtils.dpToPxIntWithContext(CardShareUtil.mContext, 596), View.MeasureSpec.EXACTLY))
        // The view is laid out at the origin with its measured size, because drawing needs real
        // bounds and measure alone does not set them.
        captureView.layout(0, 0, captureView.measuredWidth, captureView.measuredHeight)
        val bitmap = ViewCaptureUtil.captureViewTransparent(captureView)
        CardShareUtil.saveBitmap(shareTarget, bitmap)
        AppMethodBeat.o(27085)
    }

}
