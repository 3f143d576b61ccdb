/*
 * Handles a successful follow request. It marks the room data as followed and updates the view. It
 * then broadcasts room custom message "7", and FollowSendCallback handles the result.
 */
package com.jaltelio.QDReader.live.ui.activity

import com.jaltelio.QDReader.component.retrofit.QDBaseObserver
import com.jaltelio.QDReader.live.ui.views.BaseLiveView
import com.tencent.matrix.trace.core.AppMethodBeat
import org.json.JSONObject

class FollowClickObserver(
    val activity: QDAudienceActivity,
    private val baseLiveView: BaseLiveView
) : QDBaseObserver<JSONObject?>() {

    override fun onHandleSuccess(data: JSONObject?) {
        AppMethodBeat.i(68022)
        // If mRoomData is null, the flag is skipped but the view still updates and the message
        // still goes out.
        activity.mRoomData?.IsFollow = 1
        baseLiveView.followAnchor()
        // 同步关注状态
        activity.mLiveRoom?.sendRoomCustomMsg("7", "{}", FollowSendCallback(this))

        AppMethodBeat.o(68022)
    }
}
