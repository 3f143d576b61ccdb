/*
 * Handles a successful praise request. It builds a payload with this tap count and the server's
 * total LikeCount and broadcasts it as room custom message "4". PraiseSendCallback receives the
 * response for the local update.
 */
package com.jaltelio.QDReader.live.ui.activity

import com.jaltelio.QDReader.component.retrofit.QDBaseObserver
import com.tencent.matrix.trace.core.AppMethodBeat
import org.json.JSONObject

class PraiseClickObserver(
    val activity: QDAudienceActivity,
    private val count: Int
) : QDBaseObserver<JSONObject?>() {

    override fun onHandleSuccess(data: JSONObject?) {
        AppMethodBeat.i(70846)

        val jFinal = JSONObject().apply {
            put("praiseCount", count)
            // Missing LikeCount or null data gives 0; e.g. count 3 and LikeCount 40 send
            // {"praiseCount":3,"praiseTotalCount":40}.
            put("praiseTotalCount", data?.optInt("LikeCount") ?: 0)
        }

        activity.mLiveRoom?.sendRoomCustomMsg("4", jFinal.toString(), PraiseSendCallback(this, data))

        AppMethodBeat.o(70846)
    }
}
