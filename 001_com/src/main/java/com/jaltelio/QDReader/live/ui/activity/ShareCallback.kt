/*
 * Reacts to a share result. Success broadcasts room custom message "6", which ShareSendCallback
 * handles. Every result, success or failure, is also recorded as a click event through
 * AutoTracker.
 */
package com.jaltelio.QDReader.live.ui.activity

import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.live.LiveProxy
import com.tencent.matrix.trace.core.AppMethodBeat

class ShareCallback(
    val activity: QDAudienceActivity
) : LiveProxy.IShareCallback {
    override fun callback(success: Boolean, code: Int) {
        AppMethodBeat.i(63930)
        
        if (success) {
            activity.mLiveRoom?.sendRoomCustomMsg(
                "6",
                "{}",
                ShareSendCallback(
                    this
                )
            )
        }

        // Tracking runs whether or not the share succeeded; the result code goes into did and the
        // room id into both pdid and ex1.
        AutoTracker.track(
            AutoTrackerItem.Builder()
                .setPn(activity.tag)
                .setPdt("55")
                .setPdid(activity.mRoomId)
                .setBtn("layoutRoot")
                .setDt("11")
                .setDid(code.toString())
                .setSpdt("14")
                .setSpdid("37")
                .setEx1(activity.mRoomId)
                .buildClick()
        )

        AppMethodBeat.o(63930)
    }
}
