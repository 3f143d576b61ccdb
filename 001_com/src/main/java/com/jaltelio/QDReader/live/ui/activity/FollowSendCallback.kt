/*
 * Finishes the follow flow from FollowClickObserver. After the follow message is sent, the list
 * scrolls and shows a follow entry for the current audience. Send errors are ignored.
 */
package com.jaltelio.QDReader.live.ui.activity

import com.jaltelio.QDReader.live.IMLVBLiveRoomListener
import com.tencent.matrix.trace.core.AppMethodBeat

class FollowSendCallback(
    private val observer: FollowClickObserver
) : IMLVBLiveRoomListener.SendRoomCustomMsgCallback {
    override fun onSuccess() {
        AppMethodBeat.i(66309)

        // 发送成功，滚动到底部
        observer.activity.livePlayingView.scrollIMMsgToBottom()
        // Passes the same empty JSON payload that was broadcast.
        observer.activity.livePlayingView.handleGuanzhuMsg(observer.activity.getMyAudienceInfo(), "{}")

        AppMethodBeat.o(66309)
    }

    override fun onError(errCode: Int, errInfo: String?) = Unit
}
