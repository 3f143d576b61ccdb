/*
 * Shows a title and a subtitle, each kept to one line, with text colors parsed from the widget
 * data for day or night mode. create inflates the layout and caches both text views, so it must
 * run before bind. Height and layout params both use 68dp, with 20dp side margins, an 8dp bottom
 * margin and centered gravity.
 */
package com.ixlefen.midpage.widget

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ixlefen.midpage.IdResources
import com.ixlefen.midpage.LayoutIds
import com.ixlefen.midpage.entity.YWMidPageModel
import com.ixlefen.midpage.image.ParamManager
import com.ixlefen.midpage.util.ColorUtil2
import com.ixlefen.midpage.util.DensityUtils

class MainTitleWidget : BaseWidget() {
    private lateinit var mainTitle: TextView
    private lateinit var subTitle: TextView

    private lateinit var container: View

    override fun bind(widgetBean: YWMidPageModel.MidPageItem2.Widget) {
        val item = widgetBean.data
        mainTitle.setSingleLine(true)
        mainTitle.text = item.title
        // Night mode takes the dark color strings, otherwise the normal ones. Each is parsed by
        // ColorUtil2 and applied to its own text view.
        val textColor: Int = when (ParamManager.getInstance().pageParam.isNightMode) {
            true -> ColorUtil2.parseColor(
                item.titleDarkTextColor
            )

            else -> ColorUtil2.parseColor(item.titleTextColor)
        }
        mainTitle.setTextColor(textColor)
        subTitle.text = item.subTitle
        subTitle.setSingleLine(true)
        val textColorSubTitle: Int = when (ParamManager.getInstance().pageParam.isNightMode) {
            true -> ColorUtil2.parseColor(
                item.subTitleDarkTextColor
            )

            else -> ColorUtil2.parseColor(item.subTitleTextColor)
        }
        subTitle.setTextColor(textColorSubTitle)
    }

    override fun canBeDivided(): Boolean {
        return false
    }

    override fun create(context: Context): View {
        container = LayoutInflater.from(context).inflate(LayoutIds.midpage_main_title, null)
        mainTitle = container.findViewById(IdResources.title)
        subTitle = container.findViewById(IdResources.subtitle)
        return container
    }


    override fun height(widget: YWMidPageModel.MidPageItem2.Widget): Int {
        // This matches the 68dp height set in layoutParams, so the reported height and the real
        // height agree.
        return DensityUtils.dpToPx(68)
    }

    override fun layoutParams(): LinearLayout.LayoutParams {
        val parms = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            DensityUtils.dpToPx(68)
        )
        // Each dp value is converted as a float and then truncated to whole pixels by toInt.
        parms.setMargins(
            DensityUtils.dpToPxFloat(20f).toInt(),
            0,
            DensityUtils.dpToPxFloat(20f).toInt(),
            DensityUtils.dpToPxFloat(8f).toInt()
        )
        parms.gravity = Gravity.CENTER
        return parms
    }
}
