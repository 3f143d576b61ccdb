/*
 * Styles the given TextView from a widget's data: size, day or night colour, alignment, fake bold
 * and text, which can be passed through the page's text transform. Returns the same TextView it
 * was given.
 */
package com.ixlefen.midpage.util

import android.text.TextPaint
import android.view.Gravity
import android.widget.TextView
import com.ixlefen.midpage.entity.YWMidPageModel
import com.ixlefen.midpage.image.ParamManager

/**
 * Description: 系列话 实体->TextView及其Gravity工具转换类
 */
class YWMidPageTextViewUtils {
    companion object {
        @JvmStatic
        fun getMidPageTextView(
            textView: TextView,
            widgetBean: YWMidPageModel.MidPageItem2.Widget,
        ): TextView {
            val data = widgetBean.data
            // setTextSize with a single float uses scaled-pixel units, so fontSize is taken as sp.
            textView.setTextSize(data.fontSize.toFloat())
            //textColor
            textView.setTextColor(
                //非夜晚模式
                if (!ParamManager.getInstance().pageParam.isNightMode) {
                    ColorUtil2.parseColor(data.textColor)
                } else {
                    //夜晚模式
                    ColorUtil2.parseColor(data.darkTextColor)
                }
            )
            textView.setIncludeFontPadding(false)
            //alignType
            val gravity: Int = when (data.alignType) {
                //左
                0 -> Gravity.LEFT or Gravity.TOP
                //居中
                1 -> Gravity.CENTER_HORIZONTAL or Gravity.TOP
                //右
                2 -> Gravity.RIGHT or Gravity.TOP
                else -> Gravity.RIGHT or Gravity.TOP
            }
            textView.setGravity(gravity)
            //fontWeight
            val paint: TextPaint = textView.getPaint()
            // Only fontWeight 1 turns fake bold on; any other value turns it off, which also
            // clears bold left on a reused view.
            paint.setFakeBoldText(data.fontWeight == 1)
            //弹窗文本内容
            textView.setText(
                //文本转换
                if (ParamManager.getInstance().pageParam.isNeedTransformText) {
                    // When the page asks for it, the text goes through the page's transformText
                    // first; otherwise data.text is shown unchanged.
                    ParamManager.getInstance().pageParam.transformText(data.text)
                } else {
                    data.text
                }
            )
            return textView
        }
    }
}
