/*
 * Receives the five verification strings and sends the gift again through the subscriber's dialog,
 * adding the session key and ban id taken from the risk entry.
 */
package com.jaltelio.QDReader.ui.dialog

import com.jaltelio.QDReader.repository.entity.newbook.VerifyRiskEntry
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlin.jvm.functions.Function5
import kotlin.jvm.internal.Ref

internal class GiveGiftVerifyCallback(
    private val riskEntry: Ref.ObjectRef<Any?>,
    private val subscriber: GiveGiftSubscriber
) : Function5<String, String, String, String, String, Unit> {

    override fun invoke(
        ticket: String,
        randStr: String,
        challenge: String,
        validate: String,
        seccode: String
    ) {
        AppMethodBeat.i(36738)
        // Read at call time rather than at construction, so the ref must hold a VerifyRiskEntry by
        // the time verification answers. Null or any other value makes this cast throw.
        val entry = riskEntry.element as VerifyRiskEntry
        subscriber.dialog.giveGift(
            subscriber.roleGift,
            entry.sessionKey,
            entry.banId,
            ticket,
            randStr,
            challenge,
            validate,
            seccode
        )
        AppMethodBeat.o(36738)
    }


}
