/*
 * Handles taps on the danmaku count view. It reports the click with the widget's book, card and
 * mid-page ids, then cancels any pending showDanmaku task. When the network is available and the
 * widget config type is 22, it starts the danmaku view at the current time, sends status true and
 * requests a danmaku list. Without a network it only shows a toast and requests nothing.
 */
package com.jaltelio.QDReader.ui.view.midpage

import android.view.View
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.util.NetworkUtils2
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.tencent.matrix.trace.core.AppMethodBeat

internal class DanmakuCountClickListener(private val contextView: View, private val widget: BaseMidPageCardWidget) : View.OnClickListener {

    override fun onClick(v: View) {
        AppMethodBeat.i(28601)
        AutoTracker.trackClick(AutoTrackerItem.Builder()
                .setPn(widget.autoTrackerPageName)
                .setPdt("1")
                .setPdid(widget.mBookId.toString())
                .setBtn("danmukNumber")
                .setDt("8")
                .setDid(widget.mCardType.toString())
                .setSpdt("43")
                .setSpdid(widget.mMidPageId.toString())
                .setEx1("8")
                .setEx2(if (widget.isExpanded) "1" else "0")
                .setCol("readerMiddlePage")
                .buildClick())
        // Removing the queued showDanmaku task keeps it from also running after this manual start.
        widget.danmakuHandler.removeCallbacks(widget.showDanmaku)
        if (NetworkUtils2.isNetworkAvailable()) {
            if (widget.widgetBean.widgetConfig.type == 22) {
                widget.mDanmakuView?.startDanmaku(widget.getCurrentTimeAt())
                widget.sendDanmakuStatus(true)
                // Passes 3 in the card-type position and 0 as the last argument, where
                // DanmakuListConsumer passes mCardType and 10000.
                widget.getDanmakuList(widget.mBookId, widget.mMidPageId, widget.mResourceId, 3,0)
            }
        } else {
            QDToast.show(contextView.context,
                    contextView.context.getString(R.string.bvu), 0)
        }
        AppClickTracker.trackView(v)
        AppMethodBeat.o(28601)
    }
}
