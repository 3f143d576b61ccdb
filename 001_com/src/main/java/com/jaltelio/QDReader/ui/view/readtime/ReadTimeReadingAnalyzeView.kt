/*
 * Sets up and fills the card that shows last week's reading statistics and the reading-level tag.
 * The constructor inflates the layout into the view itself, so every findViewById in bindData
 * looks inside that inflated layout. bindData reads the entity's lastWeekReadStat and readInfo
 * parts separately, and skips either one when it is null. It then attaches a ReportClickListener
 * to the report button, which carries the same bean and entity.
 */
package com.jaltelio.QDReader.ui.view.readtime

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.qd.ui.component.widget.roundwidget.QDUIRoundRelativeLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.core.util.isNotNullOrEmpty
import com.jaltelio.QDReader.repository.entity.readtime.ReadTimeMainPageEntity
import com.tencent.matrix.trace.core.AppMethodBeat

class ReadTimeReadingAnalyzeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {

    /**
     * AppMethodBeat.i and AppMethodBeat.o calls with the same id mark method entry and exit for
     * the Matrix tracer, so each i call needs its matching o call.
     */
    init {
        AppMethodBeat.i(29278)
        LayoutInflater.from(context).inflate(R.layout.readtime_readinganalyze_view, this, true)
        AppMethodBeat.o(29278)
    }

    /**
     * bindData can be called again with a new entity; it overwrites the texts and replaces the
     * click listener.
     */
    fun bindData(entity: ReadTimeMainPageEntity) {
        AppMethodBeat.i(29267)
        entity.lastWeekReadStat?.let { bean ->
            findViewById<QDUIRoundRelativeLayout>(ViewIds.btnReadingReport)
                .setOnClickListener(ReportClickListener(bean, this, entity))
            findViewById<TextView>(ViewIds.tvLastWeekReadingDays).text = bean.readDays
            findViewById<TextView>(ViewIds.tvLastWeekReadingTime).text = bean.readHours
            //处理 订阅数和 阅读字数
            if (bean.consumeAmount.isNotNullOrEmpty) {
                val dingyueCount = bean.consumeAmount.toLong()
                when {
                    dingyueCount < 10000 -> {
                        findViewById<TextView>(ViewIds.tvDingYueCount).text = dingyueCount.toString()
                        findViewById<TextView>(ViewIds.tvDingYueCountUnit).text = getStringById(R.string.ad6)
                    }
                    else -> {
                        val text = NumberFormatter.formatChinese(dingyueCount)
                        // subSequence(0, length - 1) keeps every character except the last, so a
                        // four-character result leaves three characters here and one for the unit
                        // view.
                        findViewById<TextView>(ViewIds.tvDingYueCount).text = text.subSequence(0, text.length - 1)
                        findViewById<TextView>(ViewIds.tvDingYueCountUnit).text =
                            "${text.subSequence(text.length - 1, text.length)}${getStringById(R.string.ad6)}"
                    }
                }
            } else {
                // When the amount is null or empty, it is shown as it is and the unit view keeps
                // its previous text.
                findViewById<TextView>(ViewIds.tvDingYueCount).text = bean.consumeAmount
            }

            // Read words follow the same 10000 threshold and the same split of the last character
            // as the subscription count, but use their own unit string.
            if (bean.readWords.isNotNullOrEmpty) {
                val vipReadWords = bean.readWords.toLong()
                when {
                    vipReadWords < 10000 -> {
                        findViewById<TextView>(ViewIds.tvVipReadWords).text = vipReadWords.toString()

                        findViewById<TextView>(ViewIds.tvVipReadWordsUnit).text = getStringById(R.string.dd2)
                    }
                    else -> {
                        val text = NumberFormatter.formatChinese(vipReadWords)
                        findViewById<TextView>(ViewIds.tvVipReadWords).text = text.subSequence(0, text.length - 1)

                        findViewById<TextView>(ViewIds.tvVipReadWordsUnit).text =
                            "${text.subSequence(text.length - 1, text.length)}${getStringById(R.string.dd2)}"
                    }
                }
            } else {
                findViewById<TextView>(ViewIds.tvVipReadWords).text = bean.readWords
            }
            // Only the four number views get the custom typeface; the unit views and the tag keep
            // the default font.
            FontHelper.applyTypeface(findViewById<TextView>(ViewIds.tvLastWeekReadingDays))
            FontHelper.applyTypeface(findViewById<TextView>(ViewIds.tvLastWeekReadingTime))
            FontHelper.applyTypeface(findViewById<TextView>(ViewIds.tvDingYueCount))
            FontHelper.applyTypeface(findViewById<TextView>(ViewIds.tvVipReadWords))
        }
        // The level tag is filled only when readInfo is present, whether or not lastWeekReadStat
        // was present.
        entity.readInfo?.let {
            findViewById<TextView>(ViewIds.tvLastWeekTag).text = it.readPKLevelName
        }
        AppMethodBeat.o(29267)
    }
}
