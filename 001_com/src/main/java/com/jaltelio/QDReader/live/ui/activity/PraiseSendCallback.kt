/*
 * Shows a praise locally once its broadcast succeeds; send errors are ignored.
 */
package com.jaltelio.QDReader.live.ui.activity

import com.jaltelio.QDReader.live.IMLVBLiveRoomListener
import com.tencent.matrix.trace.core.AppMethodBeat
import org.json.JSONObject

class PraiseSendCallback(
    private val observer: PraiseClickObserver,
    private val data: JSONObject?
) : IMLVBLiveRoomListener.SendRoomCustomMsgCallback {
    override fun onSuccess() {
        AppMethodBeat.i(70658)

        val finalJ2 = JSONObject().apply {
            // The local copy always uses praiseCount 0 with the same total. For example, LikeCount
            // 40 shows {"praiseCount":0,"praiseTotalCount":40}, while the broadcast carried the
            // tap count.
            put("praiseCount", 0)
            put("praiseTotalCount", data?.optInt("LikeCount") ?: 0)
        }

        observer.activity.livePlayingView.handlePraiseMsg(observer.activity.getMyAudienceInfo(), finalJ2.toString())

        AppMethodBeat.o(70658)
    }

    override fun onError(errCode: Int, errInfo: String?) = Unit
}
