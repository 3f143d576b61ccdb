/*
 * Handles a tap on one vote option of a mid-page card. It first tracks a click event with the book
 * id, mid page id and the card's expanded state. If the network is available, it sends the
 * option's vote id and option id to the server and observes the reply on the main thread. A reply
 * with data updates the widget's vote display and posts a timed bus event. A reply without data,
 * or a request error, shows a toast with the message. Without a network, a fixed string toast is
 * shown and no request is made.
 */
package com.jaltelio.QDReader.ui.view.midpage

import android.view.View
import android.widget.Toast
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.bus.TimedParam
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.rx.observeOnMain
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.util.NetworkUtils2
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.midpage.MidPageVoteBean
import com.jaltelio.QDReader.repository.entity.midpage.Option
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * 投票点击监听
 */
private class VoteItemClickListener(private val option: Option, private val widget: BaseMidPageCardWidget, bean: MidPageVoteBean) : View.OnClickListener {
    override fun onClick(v: View) {
        AppMethodBeat.i(28694)
        // Ex2 records the card state at tap time: "1" when expanded, "0" when collapsed.
        val autoItem = AutoTrackerItem.Builder()
                .setPn(widget.autoTrackerPageName)
                .setPdt("1")
                .setPdid(widget.mBookId.toString())
                .setBtn("voteItem")
                .setSpdt("43")
                .setSpdid(widget.mMidPageId.toString())
                .setEx1("8")
                .setEx2(if (widget.isExpanded) "1" else "0")
                .setCol("readerMiddlePage")
                .buildClick()
        AutoTracker.track(autoItem)

        // This is checked only once, at tap time. A connection lost later still fails the request
        // and reaches the error callback below.
        val isNetwok = NetworkUtils2.isNetworkAvailable()
        //判断网络
        if (isNetwok) {
            // The results are delivered on the main thread, so the callbacks can touch the
            // widget's views and show toasts.
            observeOnMain(
                    RetrofitManager.getServiceF().doVote(
                            option.voteId, option.optionId
                    )
            ).subscribe(
                    { serverResponse: ServerResponse<MidPageVoteBean> ->
                        AppMethodBeat.i(28764)
                        val data = serverResponse.data
                        // If the reply has no data, the server message is shown and the vote
                        // display is left unchanged.
                        if (data == null) {
                            QDToast.show(widget.context, serverResponse.message, Toast.LENGTH_SHORT)
                            AppMethodBeat.o(28764)
                            return@subscribe
                        }
                        // An exception from updating the widget or from posting the event is only
                        // printed.
                        try {
                            widget.updateVote(data)
                            BusHolder.getBus()
                                    .post(TimedParam(203, arrayOf<Any>(widget.mMidPageId, 10)))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        AppMethodBeat.o(28764)
                    }
            ) { throwable: Throwable? ->
                AppMethodBeat.i(28780)
                //失败
                QDToast.show(widget.context, throwable!!.message, Toast.LENGTH_SHORT)
                AppMethodBeat.o(28780)
            }
        } else { //无网络
            QDToast.show(widget.context, widget.context.getString(R.string.bvu), Toast.LENGTH_SHORT)
        }
        // The view click is tracked right after the request is started, without waiting for the
        // reply.
        AppClickTracker.trackView(v)
        AppMethodBeat.o(28694)
    }

}
