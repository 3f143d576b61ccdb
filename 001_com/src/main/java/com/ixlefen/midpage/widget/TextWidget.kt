/*
 * Lays out a text block at page width minus 40dp, in the widget's own style, and splits it into
 * one string per displayed row. getTextLines turns a StaticLayout into that row list. height
 * multiplies the number of rows by a row height, and divider cuts the rows into page-sized Gson
 * copies of the widget. bind renders each row as its own fixed-height TextView inside rootLayout,
 * which create builds, so create must run first.
 */
package com.ixlefen.midpage.widget

import android.content.Context
import android.text.Layout.Alignment
import android.text.StaticLayout
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.ixlefen.midpage.YWMidPageSDK
import com.ixlefen.midpage.entity.PageWidgetItem
import com.ixlefen.midpage.entity.YWMidPageModel
import com.ixlefen.midpage.image.ParamManager
import com.ixlefen.midpage.util.DensityUtils
import com.ixlefen.midpage.util.Logger2
import com.ixlefen.midpage.util.YWMidPageTextViewUtils
import java.util.ArrayList
import java.util.regex.Matcher
import java.util.regex.Pattern

class TextWidget : BaseWidget() {

    private lateinit var ctx: Context
    private lateinit var rootLayout: LinearLayout
    /**
     * Width used for every layout in this class; it is fixed when the widget is constructed.
     */
    private val realDrawWidth =
        ParamManager.getInstance().pageParam.pageWidth - DensityUtils.dpToPxFloat(40f)

    private fun addWidgetDividerWrappers(
            widgetDivideWrapper: PageWidgetItem?,
            widgetDivideWrappers: MutableList<PageWidgetItem>,
            newHeight: Int,
            newText: String?
    ) {
        Logger2.debug("$newHeight --- $newText ")
        // A null copy from a failed Gson round-trip is dropped, which only shortens the result.
        val widget: PageWidgetItem? =
                generateNewWidgetByDeepCopy(widgetDivideWrapper, newText, newHeight)
        if (widget != null) {
            widgetDivideWrappers.add(widget)
        }
    }

    /**
     * 计算文本中回车字符数量
     */
    private fun calculateBreakLineChar(text: String): Int {
        var count = 0
        try {
            // Counts each newline; an exception leaves the count at whatever it had reached.
            val m: Matcher = Pattern.compile("\n").matcher(text)
            while (m.find()) {
                count++
            }
        } catch (e: java.lang.Exception) {
        }
        return count
    }

    private fun calculateSingleLineHeight(widget: YWMidPageModel.MidPageItem2.Widget): Int {
        // 计算单行文字高度
        val textView = TextView(YWMidPageSDK.getContext())
        YWMidPageTextViewUtils.getMidPageTextView(textView, widget)
        // Height of one line in the widget's style. A short sample string is measured with
        // unspecified measure specs, so no width limit applies.
        val editTextHeight =
            textView.apply {
                text = "示例"
                measure(0, 0)
                includeFontPadding = false
            }.measuredHeight
        return editTextHeight
    }

    private fun calculateText(lines: ArrayList<String>, startIndex: Int, endIndex: Int): String {
        // Joins the entries whose indexes are in [startIndex, endIndex). Bounds outside the list
        // are clipped by the check, and startIndex >= endIndex yields an empty string.
        var text = ""
        for (i in lines.indices) {
            if (startIndex <= i && endIndex > i) {
                text += lines[i]
            }
        }
        return text
    }

    /**
     * 深拷贝生成新的Widget对象
     */
    private fun generateNewWidgetByDeepCopy(
            widgetDivideWrapper: PageWidgetItem?,
            newText: String?,
            newHeight: Int
    ): PageWidgetItem? {
        var widget: PageWidgetItem? = null
        try {
            val gson = Gson()
            widget = gson.fromJson(gson.toJson(widgetDivideWrapper), PageWidgetItem::class.java)
            if (widget != null) {
                widget.widget.data.text = newText ?: ""
                widget.height = newHeight
            }
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }
        return widget
    }

    private fun getAlignment(widget: YWMidPageModel.MidPageItem2.Widget?): Alignment {
        var alignment: Alignment = Alignment.ALIGN_NORMAL
        widget?.data?.run {
            // alignType 0, 1 and 2 map to normal, centre and opposite. Any other value, or a null
            // widget or data, keeps ALIGN_NORMAL.
            alignment = when (alignType) {
                0 -> {
                    Alignment.ALIGN_NORMAL
                }
                1 -> {
                    Alignment.ALIGN_CENTER
                }
                2 -> {
                    Alignment.ALIGN_OPPOSITE
                }
                else -> alignment
            }
        }
        return alignment
    }

    private fun getTextLines(
            lineCount: Int,
            text: String?,
            staticLayout: StaticLayout
    ): ArrayList<String> {

        val lines = arrayListOf<String>()
        // Each layout line runs from its start offset to the next line's start, or to the end of
        // the text for the last line.
        for (i in 0 until lineCount) {
            if (i < lineCount - 1) {
                val lineS = staticLayout.getLineStart(i)
                val lineE = staticLayout.getLineStart(i + 1)
                val substring = (text as String).substring(lineS, lineE)
                // A line ending in a newline becomes two entries: its text with newlines removed,
                // then a lone "\n". For "ab\ncd" laid out as "ab\n" and "cd", the result is ["ab",
                // "\n", "cd"], so the list can be longer than lineCount.
                if (!TextUtils.equals(substring, "\n") && substring.endsWith("\n")) {
                    lines.add(substring.replace("\n", ""))
                    lines.add("\n")
                } else {
                    lines.add(substring)
                }
            } else {
                val lineS = staticLayout.getLineStart(i)
                val substring = (text as String).substring(lineS)
                if (!TextUtils.equals(substring, "\n") && substring.endsWith("\n")) {
                    lines.add(substring.replace("\n", ""))
                    lines.add("\n")
                } else {
                    lines.add(substring)
                }
            }
        }
        return lines
    }

    private fun setTextViewHeightAndText(
            substring: String?,
            currentTextView: TextView,
            singleLineHeight: Int,
            lineSpace: Float
    ): Int {
        currentTextView.text = substring
        // Row height is one line plus the extra passed in. bind passes singleLineHeight times the
        // adjusted multiple, so a 40-pixel line with lineHeightMultiple 1.5 gives 40 + 40 * 0.5 =
        // 60.
        val h = (singleLineHeight + lineSpace).toInt()
        return h
    }

    override fun bind(widgetBean: YWMidPageModel.MidPageItem2.Widget) {
        //设置文字
        val textView: TextView = TextView(ctx).apply {
            layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            )
        }
        val midPageTextView = YWMidPageTextViewUtils.getMidPageTextView(textView, widgetBean)
        val text = midPageTextView.text
        val textPaint = midPageTextView.paint
        val alignment = getAlignment(widgetBean)
        val lineSpacingMultiplier = midPageTextView.lineSpacingMultiplier
        val lineSpacingExtra = midPageTextView.lineSpacingExtra
        // This layout only finds the line breaks; the TextView built above is never added.
        val staticLayout =
            StaticLayout(text, textPaint, realDrawWidth.toInt(), alignment, lineSpacingMultiplier, lineSpacingExtra, false)

        val singleLineHeight: Int = calculateSingleLineHeight(widgetBean)
        val lineHeightMultiple =
            singleLineHeight * safeLineHeightMultiple(widgetBean.data.lineHeightMultiple)

        // Each entry gets its own TextView, styled the same way, with a fixed row height.
        val lines = getTextLines(staticLayout.lineCount, midPageTextView.text.toString(), staticLayout)
        for (index in lines.indices) {
            val lp = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            )
            val currentTextView = TextView(ctx).apply {
                layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                )
            }
            YWMidPageTextViewUtils.getMidPageTextView(currentTextView, widgetBean).run {
                lp.height = setTextViewHeightAndText(
                        lines[index],
                        this,
                        singleLineHeight,
                        lineHeightMultiple
                )
                // Empty entries are skipped. A lone "\n" entry is not empty, so it still shows as
                // a blank row.
                if (!TextUtils.isEmpty(this.text)) {
                    rootLayout.addView(this, lp)
                }
            }
        }
    }

    override fun create(context: Context): View {
        ctx = context
        // bind adds its rows here and builds its views with ctx, so this must have run first.
        rootLayout = LinearLayout(context)
            .apply {
                layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                )
                orientation = LinearLayout.VERTICAL
            }
        return rootLayout
    }

    override fun canBeDivided() = true

    override fun divider(remainedHeight: Int, pageHeight: Int, widgetDivideWrapper: PageWidgetItem): ArrayList<PageWidgetItem> {
        val originWidget = widgetDivideWrapper.widget
        val dividerWrappers = arrayListOf<PageWidgetItem>()
        val originText = originWidget.data.text
        try {
            // 以与显示时相同的样式对文本排版
            val textView = TextView(YWMidPageSDK.getContext())
            YWMidPageTextViewUtils.getMidPageTextView(textView, originWidget)
            val textPaint = textView.paint
            val alignment = getAlignment(originWidget)
            val lineSpacingMultiplier = textView.lineSpacingMultiplier
            val lineSpacingExtra = textView.lineSpacingExtra
            val staticLayout =
                    StaticLayout(originText, textPaint, realDrawWidth.toInt(), alignment, lineSpacingMultiplier, lineSpacingExtra,  true)
            val lines = getTextLines(staticLayout.lineCount, originText, staticLayout)

            val singleLineHeight: Int = calculateSingleLineHeight(originWidget)
            // Row height is one line times (1 + adjusted multiple), the same height bind gives
            // each row.
            val lineHeightMultiple =
                singleLineHeight * (1 +
                        safeLineHeightMultiple(originWidget.data.lineHeightMultiple))
            // Rows per full page and rows fitting in the remaining space, both truncated. If a
            // page is shorter than one row, perPageLineCount is 0 and the division below throws
            // ArithmeticException. The catch logs it and returns the pieces already added.
            val perPageLineCount: Int = (pageHeight / lineHeightMultiple).toInt()
            //视口剩余行数
            val pageRemainedCount: Int = (remainedHeight / lineHeightMultiple).toInt()
            if (pageRemainedCount >= 0) {
                // The first piece keeps the whole remainedHeight, not just the height of its rows.
                // Example: 10 entries, 30-pixel rows, remainedHeight 70, pageHeight 100. Rows 0
                // and 1 go here, with height 70.
                addWidgetDividerWrappers(
                        widgetDivideWrapper,
                        dividerWrappers,
                        remainedHeight,
                        calculateText(lines, 0, pageRemainedCount)
                )
            }
            // Full pages: (10 - 2) / 3 = 2 in the example, giving rows 2-4 and 5-7, each with
            // height pageHeight.
            val count = (lines.size - pageRemainedCount) / perPageLineCount
            for (i in 0 until count) {
                addWidgetDividerWrappers(
                        widgetDivideWrapper,
                        dividerWrappers,
                        pageHeight,
                        calculateText(
                                lines,
                                i * perPageLineCount + pageRemainedCount,
                                pageRemainedCount + (i + 1) * perPageLineCount
                        )
                )
            }
            // Leftover rows: 8 % 3 = 2, so rows 8 and 9 form the last piece, sized 2 * 30 pixels
            // plus 8dp.
            val lastPageRest: Int = (lines.size - pageRemainedCount) % perPageLineCount
            if (lastPageRest > 0) {
                val prefixHeight = pageRemainedCount + count * perPageLineCount
                val text = calculateText(lines, prefixHeight, lines.size)
                addWidgetDividerWrappers(
                        widgetDivideWrapper,
                        dividerWrappers,
                        (lastPageRest * lineHeightMultiple).toInt() + DensityUtils.dpToPx(8),
                        text
                )
            }
        } catch (e: Exception) {
            Logger2.error("text widget divide fail: ${e.message}")
        }
        return dividerWrappers
    }

    override fun height(widget: YWMidPageModel.MidPageItem2.Widget): Int {
        val singleLineHeight: Int = calculateSingleLineHeight(widget)

        val text = widget.data.text
        // 以与显示时相同的样式对文本排版
        val textView = TextView(YWMidPageSDK.getContext())
        YWMidPageTextViewUtils.getMidPageTextView(textView, widget)
        val textPaint = textView.paint
        val alignment = getAlignment(widget)
        val lineSpacingMultiplier = textView.lineSpacingMultiplier
        val lineSpacingExtra = textView.lineSpacingExtra
        val staticLayout =
            StaticLayout(text, textPaint, realDrawWidth.toInt(), alignment, lineSpacingMultiplier, lineSpacingExtra, false)
        val lines = getTextLines(staticLayout.lineCount, text, staticLayout)

        // Number of row entries times one line times (1 + adjusted multiple); newline entries
        // count as rows.
        return ((singleLineHeight + singleLineHeight * safeLineHeightMultiple(widget.data.lineHeightMultiple)) * lines.size).toInt()
    }

    /**
     * Adjusted extra multiple: values below 1 become 1, and others lose 1. So 1.5 gives 0.5 and 1
     * gives 0, while 0.5 gives 1, which doubles the row height.
     */
    private fun safeLineHeightMultiple(lineHeightMultiple: Float) =
        if (lineHeightMultiple < 1) 1f else lineHeightMultiple - 1

}
