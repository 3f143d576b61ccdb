/*
 * Handles the outcome of entering a live room for QDAudienceActivity. A failure reports the error
 * code through showErrorAndQuit and hides loading. A success may hide loading, and, when asked to,
 * reports the audience join to the server and passes the result to AudienceJoinConsumer.
 */
package com.jaltelio.QDReader.live.ui.activity

import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.live.IMLVBLiveRoomListener
import com.jaltelio.QDReader.live.api.LiveApiProxy
import com.jaltelio.QDReader.live.entity.RoomInfo
import com.tencent.matrix.trace.core.AppMethodBeat

class StartPlayEnterRoomCallback(val activity: QDAudienceActivity, private val roomData: RoomInfo) : IMLVBLiveRoomListener.EnterRoomCallback {

    override fun onError(errCode: Int, errInfo: String?) {
        AppMethodBeat.i(67852)

        activity.showErrorAndQuit("加入房间失败，Error:$errCode")
        activity.hideLoading()

        AppMethodBeat.o(67852)
    }

    override fun onSuccess(needCallAll: Boolean) {
        AppMethodBeat.i(67858)

        // Only a LiveStatus of 3 hides loading and clears mPlaying here; other statuses leave both
        // unchanged.
        if (roomData.LiveStatus == 3) {
            activity.hideLoading()
            activity.mPlaying = false
        }
        // When needCallAll is false the join is not reported, and the early return still closes
        // the AppMethodBeat pair.
        if (!needCallAll) {
            AppMethodBeat.o(67858)
            return
        }

        // The request is bound to the activity lifecycle, and the extracted server data goes to a
        // consumer that holds this callback.
        LiveApiProxy.audienceComeIn(activity.mSessionId)
                .compose(RxTransformers.extractServerData())
                .compose(activity.bindToLifecycle())
                .netToMain()
                .subscribe(AudienceJoinConsumer(this))

        AppMethodBeat.o(67858)
    }
}
