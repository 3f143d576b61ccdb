/*
 * Handles the server reply to a gift sent from RoleSendGiftDialog. The response code, and on code
 * 0 the BanId field, choose the outcome: store the new balance and notify the dialog's listener,
 * show the server message as a toast, or open the dialog's verification flow. When verification
 * finishes, its callback calls the dialog's giveGift again with the same gift, the session key,
 * the ban id and the verification results. All state this class changes lives on the dialog.
 */
package com.jaltelio.QDReader.ui.dialog

import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.GiftItem
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.UserTag
import com.jaltelio.QDReader.repository.entity.newbook.VerifyRiskEntry
import com.tencent.matrix.trace.core.AppMethodBeat
import io.reactivex.functions.Consumer
import org.json.JSONObject

/**
 * Keeps the dialog to report back to and the gift that was sent, so a retry after verification
 * resends that same gift.
 */
internal class GiveGiftSubscriber(internal val dialog: RoleSendGiftDialog, internal val roleGift: GiftItem) : Consumer<ServerResponse<JSONObject>> {
    /**
     * A null response is ignored. Code 0 branches on BanId, codes 2 and 3 go straight to
     * verification, and any other code shows the server message.
     */
    override fun accept(serverResponse: ServerResponse<JSONObject>?) {
        AppMethodBeat.i(36665)
        if (serverResponse != null) {
            val retCode = serverResponse.code
            val data = serverResponse.data
            if (retCode == 0) {
                // BanId 2 or 3 needs verification, 1 shows the message and 0 is success; any other
                // value matches no branch, so nothing happens.
                val banId = data.getInt("BanId")
                val userTag = UserTag.parseFromJSONObject(data.optJSONObject("UpgradeMessage"))
                when (banId) {
                    // 需要先通过风控验证，验证后重新送礼
                    2, 3 -> {
                        // Absent string fields default to empty strings and absent ints to 0 when
                        // building the verification entry.
                        val riskBanId = data.optInt("BanId")
                        val captchaType = data.optInt("CaptchaType")
                        val sessionKey = data.optString("SessionKey", "")
                        val captchaAId = data.optString("CaptchaAId", "")
                        val captchaUrl = data.optString("CaptchaURL", "")
                        val phoneNumber = data.optString("PhoneNumber", "")
                        val gt = data.optString("Gt", "")
                        val challenge = data.optString("Challenge", "")
                        val offline = data.optString("Offline", "")
                        val newCaptcha = data.optInt("NewCaptcha")
                        val banMessage = data.optString("BanMessage", "")

                        val riskEntry = VerifyRiskEntry(riskBanId, captchaType, sessionKey, captchaAId, captchaUrl, phoneNumber, gt, challenge, offline, newCaptcha, banMessage)
                        // The lambda runs once verification is done and resends the same gift with
                        // the entry's session key and ban id plus the five verification values.
                        dialog.universalVerify.showVerify(riskEntry) { ticket, randStr, challengeResult, validate, seccode ->
                            dialog.giveGift(roleGift, riskEntry.sessionKey, riskEntry.banId, ticket, randStr, challengeResult, validate, seccode)
                        }
                    }
                    1 -> {
                        QDToast.show(dialog.mContext, serverResponse.message, 0)
                    }
                    0 -> {
                        // A missing Balance gives 0; the balance is stored on the dialog before
                        // the listener is told.
                        dialog.mBalance = data.optLong("Balance")

                        // The listener is optional, and selectedCount is read from the dialog when
                        // the reply arrives.
                        dialog.mListener?.onGiftSuccess(roleGift, dialog.selectedCount,userTag)
                    }
                }
            } else if(retCode == 2 || retCode == 3) {
                val riskBanId = data.optInt("BanId")
                val captchaType = data.optInt("CaptchaType")
                val sessionKey = data.optString("SessionKey", "")
                val captchaAId = data.optString("CaptchaAId", "")
                val captchaUrl = data.optString("CaptchaURL", "")
                val phoneNumber = data.optString("PhoneNumber", "")
                val gt = data.optString("Gt", "")
                val challenge = data.optString("Challenge", "")
                val offline = data.optString("Offline", "")
                val newCaptcha = data.optInt("NewCaptcha")
                val banMessage = data.optString("BanMessage", "")

                val riskEntry = VerifyRiskEntry(riskBanId, captchaType, sessionKey, captchaAId, captchaUrl, phoneNumber, gt, challenge, offline, newCaptcha, banMessage)
                dialog.universalVerify.showVerify(riskEntry) { ticket, randStr, challengeResult, validate, seccode ->
                    AppMethodBeat.i(36661)
                    dialog.giveGift(roleGift, riskEntry.sessionKey, riskEntry.banId, ticket, randStr, challengeResult, validate, seccode)
                    AppMethodBeat.o(36661)
                }
            } else {
                // Any other failure code only shows the server's message.
                QDToast.show(dialog.mContext, serverResponse.message, 0)
            }
        }
        AppMethodBeat.o(36665)
    }

}
