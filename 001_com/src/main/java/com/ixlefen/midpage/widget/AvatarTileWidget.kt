/*
 * Builds a vertical list of avatar rows, one per entry in the widget's data items. create returns
 * an empty vertical LinearLayout, and bind must run after it because it inflates a row for each
 * item and appends it to that layout. Each row is given a fixed 56dp height, and height()
 * multiplies the same 56dp by the item count so the predicted size matches what bind lays out. The
 * widget reports it cannot be divided, so the whole list is kept together.
 */
package com.ixlefen.midpage.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.midpage.IdResources
import com.ixlefen.midpage.LayoutIds
import com.ixlefen.midpage.entity.YWMidPageModel
import com.ixlefen.midpage.image.ParamManager
import com.ixlefen.midpage.util.ColorUtil2
import com.ixlefen.midpage.util.DensityUtils
import com.ixlefen.midpage.util.GradientBackground
import com.ixlefen.midpage.view.YWUIRoundImageView

class AvatarTileWidget : BaseWidget() {
    private lateinit var rootLayout: LinearLayout

    /**
     * These three fields are reassigned for every row inside bind, so once bind returns they point
     * only at the last row's views.
     */
    private lateinit var avator: YWUIRoundImageView
    private lateinit var text: TextView
    private lateinit var tag: TextView

    override fun create(context: Context): View {
        AppMethodBeat.i(50260)
        rootLayout = LinearLayout(context)
        rootLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        rootLayout.orientation = LinearLayout.VERTICAL
        AppMethodBeat.o(50260)
        return rootLayout
    }

    override fun bind(widgetBean: YWMidPageModel.MidPageItem2.Widget) {
        AppMethodBeat.i(50294)
        val dataDetails: YWMidPageModel.Data = widgetBean.data
        val itemList: List<YWMidPageModel.Data> = dataDetails.items
        // Rows are appended to whatever rootLayout already holds; nothing in bind removes earlier
        // children, and an empty items list adds nothing.
        for (index in itemList.indices) {
            // Inflating with a null parent means the row's own layout params are not applied; its
            // size comes from the params passed to addView below.
            val subItemView: View = LayoutInflater.from(rootLayout.context).inflate(LayoutIds.midpage_avatartile_layout, null)
            avator = subItemView.findViewById(IdResources.avator)
            text = subItemView.findViewById(IdResources.text)
            tag = subItemView.findViewById(IdResources.tag)
            ParamManager.getInstance().imageProvider.loadImage(avator, itemList[index].imgUrl)
            text.text = itemList[index].text
            tag.text = itemList[index].tagText
            tag.setTextColor(ColorUtil2.parseColor(itemList[index].tagTextColor))
            // The tag background is a one-colour gradient (a single-element colour array) with 4dp
            // rounded corners.
            val tagBack = GradientBackground().apply {
                setGradientColors(intArrayOf(ColorUtil2.parseColor(itemList[index].tagBackgroundColor)))
                setCornerRadius(DensityUtils.dpToPx(4).toFloat())
            }
            tag.background = tagBack
            // The 56dp row height must stay equal to the per-item height used in height(), or the
            // page's space estimate will differ from the real layout.
            val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(56))
            rootLayout.addView(subItemView, layoutParams)
        }
        AppMethodBeat.o(50294)
    }

    override fun canBeDivided(): Boolean {
        return false
    }

    override fun height(widget: YWMidPageModel.MidPageItem2.Widget): Int {
        AppMethodBeat.i(50299)
        // Example: 3 items give 3 × dpToPx(56), which is the sum of the three rows added in bind;
        // an empty list gives 0.
        var height = DensityUtils.dpToPx(56) * widget.data.items.size
        AppMethodBeat.o(50299)
        return height
    }
}
