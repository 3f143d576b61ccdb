/*
 * Handles taps on a mid-page action button and picks the action by data.type. Type 7 calls
 * doFavorClick, type 8 opens a share URL, and types 9 and 23 open data.actionUrl for a logged-in
 * user or post a TimedParam otherwise. Each tap then reports one click with the widget's ids and a
 * btn label taken from the chosen branch; any other type gets an empty label. Type 23 also reports
 * a separate click before that.
 */
package com.jaltelio.QDReader.ui.view.midpage

import android.view.View
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.bus.TimedParam
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.midpage.MidPageUtils
import com.jaltelio.QDReader.util.ShareUrlHelper
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.midpage.entity.YWMidPageModel

internal class MidPageActionClickListener(private val data: YWMidPageModel.Data, private val widget: BaseMidPageCardWidget, pageId: Int, recSpdt: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        AppMethodBeat.i(28829)
        val btn: String
        when (data.type) {
            7 -> {
                // The favour animation plays only when the item is not yet liked; doFavorClick
                // runs either way.
                if (data.isLike == 0) {
                    widget.showFavorAnimInScreen()
                }
                widget.doFavorClick(data)
                btn = "fav"
            }
            8 ->
            {
                try {
                    // Any exception from building or opening the share URL is caught and shown as
                    // a toast, and the share click is still reported.
                    val shareUrl = ShareUrlHelper.buildShareUrl(data.actionUrl, 26,
                            widget.mMidPageId)
                    MidPageUtils.openUrl(shareUrl)
                } catch (e: Exception) {
                    QDToast.show(widget.context,
                            widget.context
                                    .getString(R.string.c6y), 0)
                }

                btn = "share"
            }
            9 -> {
                if (QDUserManager.getInstance().isLoggedIn()) {
                    MidPageUtils.openUrl(data.actionUrl)
                } else {
                    // When nobody is logged in, TimedParam(183) is posted on the bus instead of
                    // opening the URL; the click is still tracked under this branch's label.
                    BusHolder.getBus().post(TimedParam(183))
                }
                btn = "donate"
            }
            23 -> {
                if (QDUserManager.getInstance().isLoggedIn()) {
                    MidPageUtils.openUrl(data.actionUrl)
                } else {
                    BusHolder.getBus().post(TimedParam(183))
                }
                // This extra click uses its own dt and did values and comes before the common
                // report below, so one tap on type 23 records two clicks.
                AutoTracker.trackClick(AutoTrackerItem.Builder()
                        .setPn(widget.autoTrackerPageName)
                        .setDt("15")
                        .setDid("23")
                        .setBtn("voteMonthTicketButton")
                        .setEx2(if (widget.isExpanded) "1" else "0")
                        .buildClick())
                btn = "yuepiao"
            }
            else -> btn = ""
        }
        // btn is assigned in every branch; for example, type 8 reports "share" and type 5 reports
        // an empty btn.
        AutoTracker.trackClick(AutoTrackerItem.Builder()
                .setPn(widget.autoTrackerPageName)
                .setPdt("1")
                .setPdid(widget.mBookId.toString())
                .setDt("8")
                .setDid(widget.mCardType.toString())
                .setSpdt("43")
                .setSpdid(widget.mMidPageId.toString())
                .setCol("readerMiddlePage")
                .setBtn(btn)
                .setEx1("8")
                .setEx2(if (widget.isExpanded) "1" else "0")
                .buildClick())
        AppClickTracker.trackView(view)
        AppMethodBeat.o(28829)
    }
}
