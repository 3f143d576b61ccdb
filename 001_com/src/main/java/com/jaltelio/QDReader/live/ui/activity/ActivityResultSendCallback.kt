/*
 * Handles the result of sending a room text message from the audience screen. On success the
 * message list scrolls and shows the sent text; on failure a short toast appears.
 */
package com.jaltelio.QDReader.live.ui.activity

import android.content.Intent
import android.widget.Toast
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.live.IMLVBLiveRoomListener
import com.jaltelio.QDReader.live.R
import com.tencent.matrix.trace.core.AppMethodBeat
import org.json.JSONObject

class ActivityResultSendCallback (
    private val obj: JSONObject,
    private val activity: QDAudienceActivity,
    private val data : Intent
) : IMLVBLiveRoomListener.SendRoomTextMsgCallback {
    override fun onSuccess(uuid: String?) {
        // Matrix tracing: each i call pairs with an o call of the same id, so keep both on every
        // exit path.
        AppMethodBeat.i(71101)

        activity.livePlayingView.scrollIMMsgToBottom()
        activity.livePlayingView.handleTextMsg(activity.getMyAudienceInfo(), obj.toString(), uuid)

        AppMethodBeat.o(71101)
    }

    override fun onError(errCode: Int, errInfo: String?) {
        AppMethodBeat.i(71105)

        // Error code 8001 shows the fixed live_errorMsg string; any other code shows errInfo as
        // given.
        val result = if ( errCode == 8001) getStringById(R.string.live_errorMsg) else errInfo
        QDToast.show(activity, result, Toast.LENGTH_SHORT)

        AppMethodBeat.o(71105)
    }
}
