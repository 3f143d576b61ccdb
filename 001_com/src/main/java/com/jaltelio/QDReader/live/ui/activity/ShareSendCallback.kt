/*
 * Finishes a successful share. Once the share message is sent, the list scrolls and shows a share
 * entry for the current audience. A failed send shows the live_share_fail toast.
 */
package com.jaltelio.QDReader.live.ui.activity

import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.live.IMLVBLiveRoomListener
import com.jaltelio.QDReader.live.R
import com.tencent.matrix.trace.core.AppMethodBeat

class ShareSendCallback(private val callback: ShareCallback) : IMLVBLiveRoomListener.SendRoomCustomMsgCallback {
    /**
     * 发送房间自定义消息成功回调
     */
    override fun onSuccess() {
        AppMethodBeat.i(64392)

        // 发送成功，滚动到底部
        callback.activity.livePlayingView.scrollIMMsgToBottom()
        // Passes the same empty JSON payload that was broadcast.
        callback.activity.livePlayingView.handleShareMsg(callback.activity.getMyAudienceInfo(), "{}")

        AppMethodBeat.o(64392)
    }

    /**
     * 发送房间自定义消息失败的回调
     * @param errCode 错误码
     * @param errInfo 错误信息
     */
    override fun onError(errCode: Int, errInfo: String?) {
        AppMethodBeat.i(64394)
        
        // The literal 0 duration equals Toast.LENGTH_SHORT.
        QDToast.show(callback.activity, getStringById(R.string.live_share_fail), 0)

        AppMethodBeat.o(64394)
    }
}
