/*
 * Announces the current user's arrival to the room when a JSON result arrives. Logged-in users
 * only: it builds an audienceCount payload from ShowCount, sends it as room custom message "2",
 * and after a successful send passes the same payload to the activity's join handler.
 */
package com.jaltelio.QDReader.live.ui.activity

import com.jaltelio.QDReader.live.IMLVBLiveRoomListener
import com.tencent.matrix.trace.core.AppMethodBeat
import io.reactivex.functions.Consumer
import org.jetbrains.annotations.Nullable
import org.json.JSONException
import org.json.JSONObject

class AudienceJoinConsumer(
    private val observer: StartPlayEnterRoomCallback
) : Consumer<JSONObject?> {

    @Throws(JSONException::class)
    override fun accept(@Nullable data: JSONObject?) {
        AppMethodBeat.i(65464)

        // Logged-out users send nothing and update nothing.
        if (observer.activity.isLogin()) {
            // Null data or a missing ShowCount gives 0; e.g. {"ShowCount":12} becomes
            // {"audienceCount":12}.
            val count = data?.optInt("ShowCount") ?: 0
            val json = JSONObject().apply {
                put("audienceCount", count)
            }

            // If mLiveRoom is null, nothing is sent and the success handler never runs.
            observer.activity.mLiveRoom?.sendRoomCustomMsg("2", json.toString(),
                object : IMLVBLiveRoomListener.SendRoomCustomMsgCallback {

                    override fun onSuccess() {
                        AppMethodBeat.i(71147)

                        val activity = observer.activity
                        // The local view updates only after the send succeeds, using exactly the
                        // payload that was broadcast.
                        activity.handleAudienceJoinMsg(activity.getMyAudienceInfo(), json.toString())

                        AppMethodBeat.o(71147)
                    }

                    // Send failures are ignored without feedback.
                    override fun onError(errCode: Int, errInfo: String?) = Unit
                })
        }

        AppMethodBeat.o(65464)
    }
}
