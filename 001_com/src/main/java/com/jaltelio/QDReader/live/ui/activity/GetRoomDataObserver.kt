/*
 * Handles the room-data request for the audience screen. On success it stores the room, room id
 * and session id, then passes GetRoomDataSuccessAction to processWifiTip. On error it hides
 * loading and shows an error that quits.
 */
package com.jaltelio.QDReader.live.ui.activity

import com.jaltelio.QDReader.component.retrofit.QDBaseObserver
import com.jaltelio.QDReader.live.entity.RoomInfo
import com.tencent.matrix.trace.core.AppMethodBeat

class GetRoomDataObserver(
    val activity: QDAudienceActivity
) : QDBaseObserver<RoomInfo?>() {

    override fun onHandleError(errorCode: Int, errorMessage: String?): Boolean {
        AppMethodBeat.i(63572)

        activity.hideLoading()
        activity.showErrorAndQuit(errorMessage)

        AppMethodBeat.o(63572)
        // Returns true after handling the error itself.
        return true
    }

    override fun onHandleSuccess(data: RoomInfo?) {
        AppMethodBeat.i(63570)

        activity.mRoomData = data
        // Null data leaves an empty room id and a session id of 0.
        activity.mRoomId = data?.RoomId ?: ""
        activity.mSessionId = data?.SessionId ?: 0L
        
        activity.processWifiTip(GetRoomDataSuccessAction(this))

        AppMethodBeat.o(63570)
    }
}
