/*
 * Builds a video-style card for the mid page from an inflated layout with a cover image, an
 * optional caption and a play button. create must run before bind, because bind reads the lateinit
 * view that create stores. height() uses realDrawWidth, which is fixed at construction from the
 * device screen width. bind and layoutParams instead size the card from the page parameters'
 * screen width minus 40dp. A tap on the play button goes to clickAction only when the item has an
 * action URL.
 */
package com.ixlefen.midpage.widget

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.midpage.IdResources
import com.ixlefen.midpage.LayoutIds
import com.ixlefen.midpage.YWMidPageSDK
import com.ixlefen.midpage.entity.YWMidPageModel
import com.ixlefen.midpage.image.ParamManager
import com.ixlefen.midpage.util.ContextDimenUtil
import com.ixlefen.midpage.util.DensityUtils
import com.ixlefen.midpage.util.MidPageImageLoader
import app.display.ScreenUtils
import com.ixlefen.midpage.view.YWUIClipContentFrameLayout

class VideoWidget : BaseWidget() {
    /**
     * Clip frame found inside the inflated layout; bind replaces its layout params to fix the card
     * width.
     */
    lateinit var mLayoutRoot: YWUIClipContentFrameLayout
    /**
     * Drawable width in pixels, set once in init from the device screen width minus 40dp.
     */
    private val realDrawWidth: Int
    private lateinit var videoWidget: View
    override fun create(context: Context): View {
        AppMethodBeat.i(51893)
        videoWidget = LayoutInflater.from(context)
            .inflate(LayoutIds.midpage_video_widget, null)
        mLayoutRoot = videoWidget.findViewById(IdResources.layoutRoot)
        AppMethodBeat.o(51893)
        return videoWidget
    }

    override fun bind(widgetBean: YWMidPageModel.MidPageItem2.Widget) {
        AppMethodBeat.i(51911)
        val imageView: ImageView = videoWidget.findViewById(IdResources.imageView)
        val textView: TextView = videoWidget.findViewById(IdResources.textView)
        val data = widgetBean.data
        // The width computed below overrides WRAP_CONTENT, while the height stays WRAP_CONTENT.
        val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.width =
            (ParamManager.getInstance().pageParam
                .screen.width - DensityUtils.dpToPxFloat(40f)).toInt()
        mLayoutRoot.layoutParams = lp
        // An empty caption removes the text view from layout instead of leaving blank space.
        if (data.text.isEmpty()) {
            textView.visibility = View.GONE
        } else {
            textView.text = data.text
        }

        // Without an action URL no click listener is set on the play button here.
        if (data.actionUrl.isNotEmpty()) {
            videoWidget.findViewById<ImageView>(IdResources.play).setOnClickListener {
                AppMethodBeat.i(51805)
                clickAction.invoke(widgetBean, videoWidget)
                AppClickTracker.trackClick(it)
                AppMethodBeat.o(51805)
            }
        }

        MidPageImageLoader.loadIntoView(imageView, data.imgUrl)
        AppMethodBeat.o(51911)
    }

    override fun height(widget: YWMidPageModel.MidPageItem2.Widget): Int {
        AppMethodBeat.i(51874)
        val videoRealWidth = realDrawWidth
        // Uses a 1.78 width-to-height ratio with truncation, so a 1000 px width gives 561 px, and
        // the return adds 8dp twice on top of that.
        val videoRealHeight = (videoRealWidth / 1.78f).toInt()
        AppMethodBeat.o(51874)
        return videoRealHeight + DensityUtils.dpToPx(8) * 2
    }

    override fun layoutParams(): LinearLayout.LayoutParams {
        AppMethodBeat.i(51923)
        val layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.width = (ParamManager.getInstance().pageParam
            .screen.width - DensityUtils.dpToPxFloat(40f)).toInt()
        val gap: Int = DensityUtils.dpToPx(8)
        layoutParams.gravity = Gravity.CENTER
        // Margins are 20dp at each side, 8dp on top and 16dp below; the side margins together
        // equal the 40dp taken from the width.
        layoutParams.setMargins(
            DensityUtils.dpToPx(20),
            gap,
            DensityUtils.dpToPx(20),
            2 * gap
        )
        AppMethodBeat.o(51923)
        return layoutParams
    }

    override fun canBeDivided(): Boolean {
        return false
    }

    init {
        AppMethodBeat.i(51932)
        // Runs at construction, so YWMidPageSDK must already provide a context when a VideoWidget
        // is created.
        val width = ScreenUtils.getScreenWidth(YWMidPageSDK.getContext())
        realDrawWidth = width - ContextDimenUtil.dpToPx(
            YWMidPageSDK.getContext(),
            40f
        )
        AppMethodBeat.o(51932)
    }
}
