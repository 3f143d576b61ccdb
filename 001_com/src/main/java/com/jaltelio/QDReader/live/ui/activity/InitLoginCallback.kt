/*
 * Login callback for the audience screen, tied to one RoomInfo. On success it logs and starts the
 * play state from that room's LiveStatus. On failure it logs, hides loading and shows an error
 * that quits.
 */
package com.jaltelio.QDReader.live.ui.activity

import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.live.IMLVBLiveRoomListener
import com.jaltelio.QDReader.live.entity.RoomInfo
import com.tencent.matrix.trace.core.AppMethodBeat

class InitLoginCallback(private val info: RoomInfo,
                        private val activity: QDAudienceActivity) : IMLVBLiveRoomListener.LoginCallback {
    /**
     * 登录成功的回调
     */
    override fun onSuccess() {
        AppMethodBeat.i(64112)

        Logger.i(activity.TAG, "登录成功")
        // Uses the info captured at construction, not whatever mRoomData holds when login
        // finishes.
        activity.initPlayState(info.LiveStatus, info)

        AppMethodBeat.o(64112)
    }

    /**
     * 登录失败的回调
     */
    override fun onError(code: Int, errInfo: String?) {
        AppMethodBeat.i(64114)
        
        Logger.e(activity.TAG, "登录失败")
        activity.hideLoading()
        activity.showErrorAndQuit(errInfo)

        AppMethodBeat.o(64114)
    }
}
