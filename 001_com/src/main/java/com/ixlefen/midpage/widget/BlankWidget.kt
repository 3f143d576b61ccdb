/*
 * A spacer widget: create makes an empty FrameLayout, and bind later sets its height from the
 * data's blankHeight. It overrides layoutParams to keep the base 20dp side margins but drop the
 * 8dp bottom margin. height reports only the blankHeight part, while bind adds another 8dp to the
 * view itself. The widget cannot be divided.
 */
package com.ixlefen.midpage.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.midpage.entity.YWMidPageModel
import com.ixlefen.midpage.util.DensityUtils

class BlankWidget : BaseWidget() {

    private lateinit var blank: FrameLayout

    override fun create(context: Context): View {
        AppMethodBeat.i(50734)
        blank = FrameLayout(context)
        AppMethodBeat.o(50734)
        return blank
    }

    /**
     * Params are rebuilt on each bind, so rebinding with a new blankHeight resizes the spacer.
     */
    override fun bind(widgetBean: YWMidPageModel.MidPageItem2.Widget) {
        AppMethodBeat.i(50751)
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Example: blankHeight 12 gives dpToPx(12) + dpToPx(8). The extra 8dp matches the bottom
        // margin that layoutParams() removes, but height() returns only dpToPx(12).
        layoutParams.height = DensityUtils.dpToPx(widgetBean.data.blankHeight) + DensityUtils.dpToPx(8)
        blank.layoutParams = layoutParams
        AppMethodBeat.o(50751)
    }

    override fun canBeDivided(): Boolean {
        return false
    }

    override fun height(widget: YWMidPageModel.MidPageItem2.Widget): Int {
        AppMethodBeat.i(50758)
        // Returns only the blankHeight part, without the 8dp that bind adds.
        var height = DensityUtils.dpToPx(widget.data.blankHeight)
        AppMethodBeat.o(50758)
        return height
    }

    override fun layoutParams(): LinearLayout.LayoutParams {
        AppMethodBeat.i(50769)
        // Same as the base params except for a zero bottom margin. The trailing apply ends the
        // trace only after the params object has been built, because the method returns that
        // expression directly.
        return LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).also {
            it.setMargins(
                DensityUtils.dpToPxFloat(20f).toInt(),
                0,
                DensityUtils.dpToPxFloat(20f).toInt(),
                DensityUtils.dpToPxFloat(0f).toInt()
            )
            it.gravity = Gravity.CENTER
        }.apply { AppMethodBeat.o(50769) }
    }

}
