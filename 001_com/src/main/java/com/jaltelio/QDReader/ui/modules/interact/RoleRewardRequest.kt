/*
 * Sends a gift to a role as a suspend call and processes the reply: on success it notifies the
 * refresh listener, releases the danmaku and refetches data, then branches on the returned ban
 * state, retrying through verification when asked.
 */
package com.jaltelio.QDReader.ui.modules.interact

import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.universalverify.UniversalVerify
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.newbook.VerifyRiskEntry
import com.tencent.matrix.trace.core.AppMethodBeat

suspend fun InteractRewardContainerView.requestRoleReward(giftId: Long, sessionKey: String, banId: Int, ticket: String,
                                                          randStr: String, challenge: String, validate: String, seccode: String) {
    AppMethodBeat.i(39355)
    // A zero activity id is sent as an empty string and any other id as its decimal text, so 12
    // becomes "12".
    val activityIdStr = if (activityId != 0L) activityId.toString() else ""
    val api = RetrofitManager.getRoleApi()
    val response = api.giveGiftSuspend(bookId, mRoleId, giftId, 1, sessionKey, banId, ticket,
            randStr, challenge, validate, seccode, activityIdStr)
    // The action button is re-enabled once a response arrives, whether or not it reports success.
    mBottomActionView.isEnabled = true

    // A failed response skips all of the steps below.
    if (response.isSuccess()) {
        refreshNotifyListener?.onRefreshNotify()
        releaseDanmaku()

        fetchData()

        response.data?.run {
            // the ban state of the returned entry decides between success, a message or a captcha check
            when (this.banId) {
                0 -> {
                    voteListener?.onVoteStart()
                    QDToast.show(context, R.string.aai, 0)
                }
                1 -> QDToast.show(context, response.message, 0)
                // For states 2 and 3 the callback resends through roleReward with the entry's own
                // sessionKey and banId plus the fresh verification values, which shadow this
                // function's parameters; any other ban value does nothing.
                2, 3 -> {
                    UniversalVerify().showVerify(this) { ticket: String, randStr: String, challenge: String, validate: String, seccode: String ->
                        roleReward(giftId, this.sessionKey, this.banId, ticket, randStr, challenge, validate, seccode)
                    }
                }
            }
        }
    }
    AppMethodBeat.o(39355)
}
