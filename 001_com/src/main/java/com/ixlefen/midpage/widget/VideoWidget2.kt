/*
 * Shows a single center-cropped cover image sized to the page width minus 40dp at a 1.78
 * width-to-height ratio, and forwards a tap to clickAction when the item has an action URL. create
 * inflates and stores the layout that bind later reads, so bind must follow create. height()
 * returns the same pixel height that bind assigns to the image, keeping the reported size and the
 * drawn size in step.
 */
package com.ixlefen.midpage.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.midpage.IdResources
import com.ixlefen.midpage.LayoutIds
import com.ixlefen.midpage.entity.YWMidPageModel
import com.ixlefen.midpage.image.ParamManager
import com.ixlefen.midpage.util.DensityUtils

class VideoWidget2 : BaseWidget() {
    /**
     * Card width in pixels from the page parameters' screen width minus 40dp, fixed at
     * construction.
     */
    private val realDrawWidth: Float
    private lateinit var imageLayout: View
    override fun create(context: Context): View {
        AppMethodBeat.i(52066)
        imageLayout = LayoutInflater.from(context)
            .inflate(LayoutIds.midpage_image_widget, null)
        AppMethodBeat.o(52066)
        return imageLayout
    }

    override fun bind(widgetBean: YWMidPageModel.MidPageItem2.Widget) {
        AppMethodBeat.i(52088)
        val image: ImageView = imageLayout.findViewById(IdResources.imageView)
        val data = widgetBean.data
        // Reuses the params the inflated image already carries and overwrites only width and
        // height, so a 1000 px width gives a 561 px height.
        val layoutParams: ViewGroup.LayoutParams = image.layoutParams
        layoutParams.width = realDrawWidth.toInt()
        layoutParams.height = (realDrawWidth / 1.78).toInt()
        image.layoutParams = layoutParams
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        if (data.actionUrl.isNotEmpty()) {
            image.setOnClickListener {
                AppMethodBeat.i(52000)
                clickAction.invoke(widgetBean, imageLayout)
                AppClickTracker.trackClick(it)
                AppMethodBeat.o(52000)
            }
        }
        ParamManager.getInstance().imageProvider.loadImage(image, data.imgUrl)
        AppMethodBeat.o(52088)
    }

    override fun height(widget: YWMidPageModel.MidPageItem2.Widget): Int {
        AppMethodBeat.i(52060)
        val videoRealWidth = realDrawWidth
        val videoRealHeight = videoRealWidth / 1.78
        AppMethodBeat.o(52060)
        return videoRealHeight.toInt()
    }

    override fun canBeDivided(): Boolean {
        return false
    }

    init {
        AppMethodBeat.i(52095)
        realDrawWidth =
            (ParamManager.getInstance().pageParam.screen.width - DensityUtils.dpToPxFloat(
                40f
            )).toFloat()
        AppMethodBeat.o(52095)
    }
}
