/*
 * Shows one book's info card: the layout is inflated into this LinearLayout at construction, and
 * bindInfo then fills it from a BookMaoyanInfo or hides the card when given null. The score and
 * description text depend on the entry, and a click on the operation area calls
 * weiXinUtil.launchMiniProgram with the entry's originId and actionUrl, then records a click event
 * tagged with the bookId. Every AppMethodBeat.i call is paired with an o call using the same
 * number, including before the early return.
 */
package com.jaltelio.QDReader.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.TrackingLayoutInflater
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.util.WeiXinUtil
import com.jaltelio.QDReader.core.util.StringUtils2
import com.jaltelio.QDReader.repository.entity.BookMaoyanInfo
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.view_maoyan.view.*

/**
 * 猫眼卡片
 */
class MaoYanView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        LinearLayout(context, attrs, defStyle), LayoutContainer {

    init {
        AppMethodBeat.i(28583)
        // Inflating with attachToRoot true makes this card the parent of the layout's views, so
        // the synthetic fields used in bindInfo resolve to its children.
        TrackingLayoutInflater.from(context)
            .inflate(R.layout.view_maoyan, this, true)
        AppMethodBeat.o(28583)
    }

    // Created on the first click only, then reused by later clicks on this card.
    private val weiXinUtil by lazy {
        AppMethodBeat.i(28934)
        val result = WeiXinUtil()
        AppMethodBeat.o(28934)
        result
    }

    fun bindInfo(info: BookMaoyanInfo?, bookId: Long) {
        AppMethodBeat.i(28568)
        // A null info hides the whole card. A later non-null bind shows it again.
        if (info == null) {
            visibility = View.GONE
            AppMethodBeat.o(28568)
            return
        }
        // Needed because an earlier null bind may have left the card GONE.
        visibility = View.VISIBLE

        YWImageLoader.loadImage(
            ivIcon, info.logo
        )
        tvTitle.text = info.name
        // A score of exactly zero gives an empty string, which hides scoreContainer on the next
        // line; any other score is formatted through R.string.bb1 and shown.
        val score = if (info.score.toDouble() == 0.toDouble()) "" else context.getString(R.string.bb1, info.score)
        tvScore.text = score
        scoreContainer.visibility = if (!StringUtils2.isBlank(score)) View.VISIBLE else View.GONE

        // Only the exact value "1" takes the film branch; any other type, including unexpected
        // ones, gets the series description and button text.
        val isFilm = info.type == "1"

        tvDesc.text = if (isFilm) context.getString(R.string.bb0, info.filmReleaseTime, info.filmLength)
        else context.getString(R.string.bb2, info.tvSeriesNums, info.tvSeriesLength)

        tvOperation.text = context.resources.getString(if (isFilm) R.string.asi else R.string.csx)
        // Each bind replaces the previous listener, so a click always uses the latest info and
        // bookId.
        operationContainer.setOnClickListener {
            AppMethodBeat.i(27970)
            weiXinUtil.launchMiniProgram(
                context, info.originId, info.actionUrl
            )

            AutoTracker.track(
                AutoTrackerItem.Builder()
                    .setPn("QDBookDetailActivity")
                    .setPdt("1")
                    .setPdid(bookId.toString())
                    .setCol("maoyan")
                    .setBtn("btnDetail")
                    .buildClick()
            )
            AppClickTracker.trackView(it)
            AppMethodBeat.o(27970)
        }

        AppMethodBeat.o(28568)
    }

    // The synthetic view lookups in this class do not use it: they call the card's own
    // findViewById.
    override val containerView: View?
        get() {
            AppMethodBeat.i(28575)
            val result = rootView
            AppMethodBeat.o(28575)
            return result
        }
}
