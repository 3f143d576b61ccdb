/*
 * Shows one image scaled to the width left inside the page's 20dp side margins. realDrawWidth is
 * read from ParamManager's page parameters when the widget is constructed, so those must be set
 * before then. bind and height call SolutionCalculator.calculateSolution with the same data width,
 * data height and realDrawWidth, so the predicted height equals the laid-out height. A click
 * listener is attached only when actionUrl is non-empty, and create must run before bind.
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
import com.ixlefen.midpage.util.SolutionCalculator

class ImageWidget : BaseWidget() {

    /**
     * Assigned in create; bind looks up the ImageView inside this inflated layout.
     */
    private lateinit var imageLayout: View

    // Page width minus the 20dp margins on both sides
    private val realDrawWidth: Float =
        ParamManager.getInstance().pageParam.pageWidth - DensityUtils.dpToPxFloat(40f)

    override fun create(context: Context): View {
        AppMethodBeat.i(50867)
        imageLayout = LayoutInflater.from(context).inflate(LayoutIds.midpage_image_widget, null)
        AppMethodBeat.o(50867)
        return imageLayout
    }

    override fun bind(c: YWMidPageModel.MidPageItem2.Widget) {
        AppMethodBeat.i(50884)
        // The ImageView is looked up again on every bind instead of being cached.
        val imageView: ImageView = imageLayout.findViewById(IdResources.imageView)
        val dataDetails: YWMidPageModel.Data = c.data

        // The inflated view's existing params are modified in place and then assigned back, which
        // applies the new size.
        val layoutParams: ViewGroup.LayoutParams = imageView.layoutParams
        // realDrawWidth is truncated to Int here. Example: if pageWidth is 1080 and
        // dpToPxFloat(40f) returns 120, the target width is 960.
        val solution =
            SolutionCalculator.calculateSolution(dataDetails.width, dataDetails.height, realDrawWidth.toInt())
        layoutParams.width = solution.visibleWidth
        layoutParams.height = solution.visibleHeight
        imageView.layoutParams = layoutParams
        // CENTER_CROP fills the computed box and crops any overflow when the bitmap's aspect ratio
        // differs from the box.
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP

        if (dataDetails.actionUrl.isNotEmpty()) {
            imageView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    AppMethodBeat.i(50804)
                    // The root imageLayout is passed to clickAction, not the ImageView that was
                    // clicked.
                    clickAction(c, (imageLayout))
                    AppClickTracker.trackView(view)
                    AppMethodBeat.o(50804)
                }
            })
        }

        val content = dataDetails.imgUrl
        ParamManager.getInstance().imageProvider.loadImage(imageView, content)
        AppMethodBeat.o(50884)
    }

    override fun canBeDivided(): Boolean {
        return false
    }

    override fun height(widget: YWMidPageModel.MidPageItem2.Widget): Int {
        AppMethodBeat.i(50862)
        // Must use the same arguments as bind so the page reserves exactly the height the image
        // will take.
        var height = SolutionCalculator.calculateSolution(
            widget.data.width,
            widget.data.height,
            realDrawWidth.toInt()
        ).visibleHeight
        AppMethodBeat.o(50862)
        return height
    }

}
