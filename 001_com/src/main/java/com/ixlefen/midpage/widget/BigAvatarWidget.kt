/*
 * Shows a single rounded image, 96dp on each side, loaded from the widget data's imgUrl. create
 * must run before bind, since bind uses the image view that create assigns. A click passes the
 * bound widget and the image to clickAction and then reports the click to AppClickTracker. height
 * returns the same 96dp so the size the page expects matches the view.
 */
package com.ixlefen.midpage.widget

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.midpage.entity.YWMidPageModel
import com.ixlefen.midpage.image.ParamManager
import com.ixlefen.midpage.util.DensityUtils
import com.ixlefen.midpage.view.YWUIRoundImageView

class BigAvatarWidget : BaseWidget() {

    private lateinit var image: YWUIRoundImageView

    override fun create(context: Context): View {
        AppMethodBeat.i(50653)
        image = YWUIRoundImageView(context).also {
            it.layoutParams = LinearLayout.LayoutParams(DensityUtils.dpToPx(96), DensityUtils.dpToPx(96))
        }
        AppMethodBeat.o(50653)
        return image
    }

    override fun bind(c: YWMidPageModel.MidPageItem2.Widget) {
        AppMethodBeat.i(50665)
        val data = c.data
        ParamManager.getInstance().imageProvider.loadImage(image, data.imgUrl)

        // Each bind replaces the listener, so the lambda always captures the most recently bound
        // widget c.
        image.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                AppMethodBeat.i(50579)
                // The image field is passed rather than the listener's view parameter; the
                // listener is attached to image, so both refer to the same view.
                clickAction(c, (image))
                AppClickTracker.trackView(view)
                AppMethodBeat.o(50579)
            }
        })
        AppMethodBeat.o(50665)
    }

    override fun canBeDivided(): Boolean {
        return false
    }

    override fun height(widget: YWMidPageModel.MidPageItem2.Widget): Int {
        AppMethodBeat.i(50669)
        // Must stay equal to the 96dp size set in create.
        val height = DensityUtils.dpToPx(96)
        AppMethodBeat.o(50669)
        return height
    }

}
